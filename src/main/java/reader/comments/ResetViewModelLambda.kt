/*
 * Load-finished callback: clears the load-page flag and shows the empty-thread rows.
 */
package reader.comments

class ResetViewModelLambda(private val viewModel: CommentsViewModel) : () -> Unit {
    override fun invoke() = with(viewModel) {
        needAddLoadPageButton = false
        CommentsViewModel.showNoComments(this)
    }
}
