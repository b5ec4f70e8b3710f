/*
 * Handles a navigation result: a SendEvent adds its comment via the owner's comments delegate and
 * shows its non-null toast on the parent fragment, and anything else is ignored.
 */
package ui.preview

import app.comments2.CommentFormViewModel.SendEvent
import com.github.terrakok.cicerone.ResultListener
import app.util.ToastUtils

class CommentResultListener(
    private val owner: PreviewCommentsFragment,
) : ResultListener {

    override fun onResult(data: Any) {
        val result = data
        if (result is SendEvent) {
            owner.getViewModel().commentsDelegate.addComment(result.comment)
            val toast = result.toast
            if (toast != null) {
                ToastUtils.show(owner.requireParentFragment(), toast)
            }
        }
    }

}
