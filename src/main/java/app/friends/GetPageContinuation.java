package app.friends;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "ru.zenvavo.ui.profile.friends.FriendsViewModel$FriendsStatusContainer", f = "FriendsViewModel.kt", l = {238, 239}, m = "load$getPage")
public final class GetPageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public FriendsViewModel.FriendsStatusContainer container;
    public int label;
    public Object result;

    public GetPageContinuation(kotlin.coroutines.Continuation<? super GetPageContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
    }

    // Setting the high bit of label tells load$getPage that this call resumes a suspended run. The
    // stored state is then used instead of the null and 0 arguments.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FriendsViewModel.FriendsStatusContainer.load$getPage(null, null, 0, this);
    }
}
