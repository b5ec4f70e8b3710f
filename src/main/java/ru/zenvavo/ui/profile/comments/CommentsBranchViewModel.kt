/*
 * Loads one comment thread, for the comment passed in saved state, and exposes it as a list of
 * display items. On creation, a task fetches the branch into parentComment and then calls
 * loadComments. loadComments maps that node through the shared comments mapper and puts a header
 * for the collection, or for the media and chapter, in front of it. items holds a single loading
 * entry until that mapping replaces it.
 */
package ru.zenvavo.ui.profile.comments

import androidx.lifecycle.SavedStateHandle
import auth.AuthManager
import base.BaseViewModel
import branchitems.CommentItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import prefs.FlowPreferences
import remote.RemoteSource
import ru.zenvavo.client.model.collection.Collection
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.ui.comments.CommentsViewModel
import thread.CommentNode
import zb.m0_2

class CommentsBranchViewModel(
    savedStateHandle: SavedStateHandle, val flowPreferences: FlowPreferences, authManager: AuthManager,
    remoteSource: RemoteSource
) : BaseViewModel() {
    val remoteSource = remoteSource
    /**
     * The non-null assertion makes construction throw if the saved state has no "comment" entry.
     */
    val comment: Comment = savedStateHandle["comment"]!!
    var media: Media? = savedStateHandle["media"]
    val chapter: Chapter? = savedStateHandle["chapter"]
    val collection: Collection? = savedStateHandle["collection"]

    init {
        // Created but never retained.
        lazy { remoteSource.commentsApi() }
        Channel<Any>(Channel.BUFFERED)
        Channel<Any>(Channel.BUFFERED)
    }

    val parentComment = MutableStateFlow<CommentNode?>(null)
    val items = MutableStateFlow<List<CommentItem>>(arrayListOf(CommentItem.Loading))

    init {
        // The media id wins over the collection id; when neither is present no request starts and
        // items keeps its initial loading entry.
        val contentId = media?.id ?: collection?.id
        if (contentId != null) {
            job?.cancel()
            job = launchTask(m0_2.a) {
                // loadComments must run after this assignment because it reads parentComment.value
                // to build the list.
                parentComment.value = remoteSource.commentsApi().getBranch(comment, contentId)
                loadComments()
            }
        }
    }

    fun loadComments() {
        val parentCommentValue = parentComment.value
        // A missing parent node is passed as null rather than as an empty list.
        val result = CommentsViewModel.CommentsMapper.buildItems(
            if (parentCommentValue != null) arrayListOf(parentCommentValue) else null, null,
            flowPreferences.scoreRating().get(),
            false,
            false,
            true
        )

        // An empty mapped result is shown as a single message row with no header.
        val resultItems: List<CommentItem> = if (result.isEmpty()) {
            arrayListOf(CommentItem.Message("Похоже, что ветка комментариев была удалена\n"))
        } else {
            buildList<CommentItem> {
                // A collection header (type 2) is checked first, so it is chosen even if media is
                // also set; otherwise a media header (type 1) is used, and its subtitle is
                // formatted from the chapter's volume and number when a chapter exists.
                val header: CommentItem? = if (collection != null) {
                    CommentItem.Header(2, collection.name, null, null)
                } else {
                    val currentMedia = media
                    if (currentMedia != null) {
                        val chapterTitle = chapter?.let { "Том ${it.volume} Глава ${it.number}" }
                        CommentItem.Header(1, currentMedia.name, chapterTitle, media?.cover)
                    } else {
                        null
                    }
                }

                header?.let { add(it) }
                addAll(result)
            }
        }

        items.value = resultItems
    }
}
