/*
 * Holds the suspended state of MainViewModel.refreshAuthUser across its suspension points. The
 * saved view model and user are kept between suspensions, and result and label record the resume
 * value and position. invokeSuspend stores the result, marks label and calls refreshAuthUser again
 * with this frame.
 */
package app.main;

import ru.zenvavo.client.model.user.AuthUser;
import ru.zenvavo.ui.main.MainViewModel;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "ru.zenvavo.ui.main.MainViewModel", f = "MainViewModel.kt", l = {81, 86}, m = "refreshAuthUser")
public final class RefreshAuthUserContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MainViewModel savedViewModel;
    public AuthUser savedAuthUser;
    public final MainViewModel viewModel;
    public Object result;
    public int label;

    public RefreshAuthUserContinuation(MainViewModel mainViewModel, kotlin.coroutines.Continuation<? super RefreshAuthUserContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the low bits; for example label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return MainViewModel.refreshAuthUser(this.viewModel, this);
    }
}
