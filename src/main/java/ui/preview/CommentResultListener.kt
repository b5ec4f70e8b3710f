package ui.preview

import comments.CommentFormResult.SendEvent
import app.comments2.ResultListener
import app.util.ToastUtils

class CommentResultListener(
    private val owner: PreviewCommentsFragment,
) : ResultListener {

    override fun onResult(result: Any) {
        // Other result types are ignored; the comment is added to the shelf even when no toast
        // comes with it.
        if (result is SendEvent) {
            owner.getViewModel().commentShelf.add(result.comment)
            val toast = result.toast
            if (toast != null) {
                ToastUtils.show(owner.requireParentFragment(), toast)
            }
        }
    }

}
