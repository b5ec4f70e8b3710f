/*
 * Takes a navigation result and, when it is a comment form send event, adds the new comment to the
 * progress tracker delegate for requestId and shows any toast the event carries.
 */
package app.reader

import app.comments2.CommentFormViewModel
import com.github.terrakok.cicerone.ResultListener
import ru.zenvavo.ui.reader.ReaderActivity
import app.util.ToastUtils

public class ChapterStatusResultHandler(
    private val activity: ReaderActivity,
    private val requestId: Long,
) : ResultListener {
    override fun onResult(data: Any) {
        // Results of any other type are ignored; a missing delegate only skips adding the comment.
        val sendEvent = data as? CommentFormViewModel.SendEvent ?: return
        activity.viewModel.progressTracker.getDelegate(requestId)?.addComment(sendEvent.comment)
        sendEvent.toast?.let { toast ->
            ToastUtils.showActivityToast(activity, toast)
        }
    }
}
