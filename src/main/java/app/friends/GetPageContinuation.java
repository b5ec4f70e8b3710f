/*
 * Holds the resume state of load$getPage in FriendsViewModel.FriendsStatusContainer. invokeSuspend
 * stores the incoming result, sets the top bit of label, then calls load$getPage again with null
 * arguments and this object, so that call can take up its saved state.
 */
package app.friends;

@lb.e_2(c = "ru.zenvavo.ui.profile.friends.FriendsViewModel$FriendsStatusContainer", f = "FriendsViewModel.kt", l = {238, 239}, m = "load$getPage")
public final class GetPageContinuation extends lb.c_2 {
    public FriendsViewModel.FriendsStatusContainer container;
    public int label;
    public Object result;

    public GetPageContinuation(jb.d_2<? super GetPageContinuation> continuation) {
        super((jb.d_2) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FriendsViewModel.FriendsStatusContainer.load$getPage(null, null, 0, this);
    }
}
