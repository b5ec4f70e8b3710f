/*
 * Error callback for CommentsViewModel. A cancellation restores the loading rows and raises the
 * load-page flag, while any other error shows the empty-thread rows.
 */
package reader.comments

import java.util.concurrent.CancellationException

class ErrorHandlerLambda(private val viewModel: CommentsViewModel) : (Throwable) -> Unit {
    override fun invoke(p: Throwable) = with(viewModel) {
        if (p is CancellationException) {
            needAddLoadPageButton = true
            showLoading()
        } else {
            needAddLoadPageButton = false
            CommentsViewModel.showNoComments(this)
        }
    }
}
