/*
 * Sends a new or edited comment for the post named in the saved-state arguments, then may change
 * its pinned state, and reports the outcome on the events channel. send turns editor text into a
 * JSON document and hands it to sendComment, which sets isSending to true, runs one coroutine and
 * sets it back to false at the end. A successful save always produces a SendEvent, even when the
 * pin call fails. A failed save produces only the ToastException's toast, if there is one.
 */
package app.comments2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.errors.ToastException
import app.result.ResultEvent
import app.ui.BaseViewModel
import content2.RemoteSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import android.text.Editable
import androidx.lifecycle.MutableLiveData
import app.richtext.SpannedJsonConverter
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.comment.Comment
import session.AuthManager

class CommentFormViewModel(
    savedStateHandle: SavedStateHandle,
    private val authManager: AuthManager,
    private val remoteSource: RemoteSource
) : BaseViewModel() {

    /**
     * These four arguments are read with !!, so creating the model without any one of them throws
     * straight away.
     */
    private val sourceId = savedStateHandle.get<String>("sourceId")!!
    private val postId = savedStateHandle.get<Number>("postId")!!.toLong()
    private val postType = savedStateHandle.get<String>("postType")!!
    internal val tagKey = savedStateHandle.get<String>("tagKey")!!

    /**
     * editComment decides between editing and creating in sendComment, while comment is passed as
     * likes only when creating.
     */
    internal val comment = savedStateHandle.get<Comment>("comment")
    internal val editComment = savedStateHandle.get<Comment>("editComment")
    private val postPage = savedStateHandle.get<Int>("postPage")

    val events = Channel<Any>(Channel.BUFFERED)

    /**
     * Starts true only when the edited comment already has a sticky value, so a new comment starts
     * false.
     */
    var isLiked = editComment?.sticky != null

    /** True while a comment is being sent. */
    val isSending = MutableLiveData(false)

    /** Sends the editor's text as the comment's document ({"type":"doc","content":[...]}). */
    fun send(text: Editable) {
        val content = JSONArray()
        SpannedJsonConverter.convert(content, text, text.length)
        sendComment(JSONObject().put("type", "doc").put("content", content))
    }

    fun sendComment(comment: JSONObject) {
        viewModelScope.launch {
            isSending.value = true
            runCatching {
                var sent = if (editComment != null)
                    remoteSource.collectionsApi.editComment(sourceId, editComment.id, comment)!!
                else
                    remoteSource.collectionsApi.sendComment(
                        message = sourceId,
                        postId = postId,
                        postType = postType,
                        data = comment,
                        likes = this@CommentFormViewModel.comment,
                        page = postPage
                    )!!
                // The comment is already saved at this point, so any pin failure still emits
                // SendEvent with the unpinned result (and its toast, if it carries one).
                runCatching {
                    val old = editComment
                    // When editing, pinComment is called only if the wanted state differs from the
                    // old one, e.g. sticky set and isLiked false unpins it; a new comment is
                    // pinned by its returned id only when isLiked is true.
                    if (old != null) {
                        val wasLiked = old.sticky != null
                        if (wasLiked != isLiked)
                            sent = remoteSource.collectionsApi.pinComment(sourceId, old.id, isLiked)!!
                    } else if (isLiked) {
                        sent = remoteSource.collectionsApi.pinComment(sourceId, sent.id, true)!!
                    }
                }.onFailure { t ->
                    events.send(SendEvent(sent, (t as? ToastException)?.toast))
                }.onSuccess {
                    events.send(SendEvent(sent, null))
                }
            }.onFailure { t ->
                if (t is ToastException)
                    events.send(t.toast)
                t.printStackTrace()
            }
            // Runs after both success and failure, because the outer runCatching catches the
            // failure first.
            isSending.value = false
        }
    }

    data class SendEvent(
        val comment: Comment,
        val toast: Toast?
    ) : ResultEvent
}
