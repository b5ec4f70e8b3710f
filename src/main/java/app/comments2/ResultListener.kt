/*
 * Handles a result returned from the comment form according to kind: 0 means CommentsFragment, 1
 * means PreviewCommentsFragment, and any other value means ReviewFragment. Only SendEvent results
 * are acted on. The comment is added to the host's delegate, or updated in place for reviews, and
 * any attached toast is shown. The host must match kind, or the cast throws ClassCastException.
 */
package app.comments2

import app.injection.generated.ReviewFragment
import app.ui.BaseFragment
import app.util.ToastUtils
import ui.preview.PreviewCommentsFragment

class ResultListener(
    private val host: BaseFragment<*>,
    private val kind: Int
) : com.github.terrakok.cicerone.ResultListener {

    override fun onResult(result: Any) {
        when (kind) {
            0 -> {
                val f = host as CommentsFragment
                if (result is CommentFormViewModel.SendEvent) {
                    f.commentsViewModel.loader.
                        addComment(result.comment)
                    val toast = result.toast
                    if (toast != null) {
                        ToastUtils.showFragmentToast(f, toast)
                    }
                }
            }
            1 -> {
                val f2 = host as PreviewCommentsFragment
                if (result is CommentFormViewModel.SendEvent) {
                    f2.getViewModel().commentsDelegate.addComment(result.comment)
                    val toast2 = result.toast
                    if (toast2 != null) {
                        // The preview's toast is shown on its parent fragment rather than on the
                        // preview itself.
                        ToastUtils.showFragmentToast(f2.requireParentFragment(), toast2)
                    }
                }
            }
            else -> {
                val f3 = host as ReviewFragment
                if (result is CommentFormViewModel.SendEvent) {
                    f3.viewModel.loader.
                        updateComment(result.comment)
                    val toast3 = result.toast
                    if (toast3 != null) {
                        ToastUtils.showFragmentToast(f3, toast3)
                    }
                }
            }
        }
    }
}
