/*
 * Holds the suspended state of MainViewModel.loadProfileAsync between its suspension points. The
 * saved fields keep values across suspensions, result takes the value passed in on resume, and
 * label tracks where to continue. invokeSuspend records the result and calls loadProfileAsync
 * again with this frame.
 */
package app.main;

import ru.zenvavo.client.model.user.AuthUser;
import ru.zenvavo.client.model.user.LibUserExtended;
import ru.zenvavo.ui.main.MainViewModel;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "ru.zenvavo.ui.main.MainViewModel", f = "MainViewModel.kt", l = {153, 158, 163}, m = "loadProfileAsync")
public final class LoadProfileAsyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Together with the next three fields, keeps a value that must survive a suspension of
    // loadProfileAsync.
    public MainViewModel savedViewModel;
    public AuthUser savedAuthUser;
    public MainViewModel savedReceiver;
    public LibUserExtended savedUserProfile;
    public final MainViewModel viewModel;
    public Object result;
    public int label;

    public LoadProfileAsyncContinuation(MainViewModel mainViewModel, kotlin.coroutines.Continuation<? super LoadProfileAsyncContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit and keeps the low bits intact; for
        // example label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        // Passes this frame back in, so the call works from the saved fields and label.
        return MainViewModel.loadProfileAsync(this.viewModel, this);
    }
}
