/*
 * Holds the suspended state of MainViewModel.uploadImage, keeping an error and an untyped saved
 * value across suspensions. invokeSuspend stores the resume value, marks label and calls
 * uploadImage again with this frame.
 */
package app.main;

import ru.zenvavo.ui.main.MainViewModel;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "ru.zenvavo.ui.main.MainViewModel", f = "MainViewModel.kt", l = {97, 100}, m = "uploadImage")
public final class UploadImageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Keeps a Throwable across a suspension point.
    public Throwable error;
    public Object savedState;
    public final MainViewModel viewModel;
    public Object result;
    public int label;

    public UploadImageContinuation(MainViewModel mainViewModel, kotlin.coroutines.Continuation<? super UploadImageContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // On resume the two middle arguments are passed as null, and this frame is passed as the
        // last argument.
        return MainViewModel.uploadImage(this.viewModel, null, null, this);
    }
}
