package app.reader

import app.comments2.CommentFormViewModel
import app.comments2.ResultListener
import ru.zenvavo.ui.reader.ReaderActivity
import app.util.ToastUtils

public class ChapterFlagResultHandler(
    private val activity: ReaderActivity,
    private val requestId: Long,
) : ResultListener {
    override fun onResult(result: Any) {
        // Results other than a SendEvent are ignored. If no tracker entry matches requestId, the
        // update is skipped but the toast still shows.
        val sendEvent = result as? CommentFormViewModel.SendEvent ?: return
        activity.viewModel.progressTracker.find(requestId)?.updateComment(sendEvent.comment)
        sendEvent.toast?.let { toast ->
            ToastUtils.showActivityToast(activity, toast)
        }
    }
}
