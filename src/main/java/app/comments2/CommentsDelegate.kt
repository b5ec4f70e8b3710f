/*
 * Loads, searches and edits a two-level comment tree for one piece of content, keeping the current
 * top-level nodes and one extra comment in commentsState. Page loads and single-comment searches
 * run as one cancellable loadJob, and the searching flag decides whether results go to
 * onCommentsLoaded or onCommentAdded. Votes, ignores and deletes call the remote APIs on the scope
 * and report toasts and events through eventChannel. Local edits change the node lists in place
 * and then call notifyUpdate, which replays the current state to the same callbacks.
 */
package app.comments2

import androidx.lifecycle.MutableLiveData
import app.comments2.CommentsViewModel2.CommentTree
import app.comment.CommentNode
import app.errors.ToastException
import app.ignore.IgnoreEvent
import app.util.launchLoadingJob
import app.util.launchLoadingJobWithContext
import content2.RemoteSource
import content2.SourceTypes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.user.LibUser
import session.AuthManager

open class CommentsDelegate(
    val authManager: AuthManager,
    val remoteSource: RemoteSource,
    val eventChannel: Channel<Any>,
    val scope: CoroutineScope
) {
    /**
     * One-based page number for the next fetch; it is reset to 1 by any load that is not an
     * append.
     */
    var page = 1
    /**
     * The page load or search in flight; starting a search always cancels it, but a non-forced
     * load only waits on it.
     */
    var loadJob: Job? = null
    /**
     * While true, handleCommentList reports only the first node through notifyComment instead of
     * the whole list.
     */
    var searching = false

    /**
     * The first component is the top-level node list and the second is the extra comment returned
     * with the first page; null until something loads.
     */
    val commentsState = MutableStateFlow<Pair<List<CommentNode>?, Comment?>?>(null)

    val loadingLiveData = MutableLiveData(false)
    /**
     * Holds the last hasMore flag from a page fetch, so notifyUpdate can report it again after
     * local edits.
     */
    val loadingFlow = MutableStateFlow(false)

    var onCommentsLoaded: ((List<CommentNode>?, Comment?, Boolean, Boolean) -> Unit)? = null

    var onCommentAdded: ((CommentNode?) -> Unit)? = null

    var onError: ((Throwable) -> Unit)? = null

    var onLoadFinished: (() -> Unit)? = null

    fun startSearch(contentId: Long, commentId: Long, postType: String, query: String) {
        searching = true
        // A search replaces whatever load is running, so a late page result cannot overwrite the
        // searched comment.
        loadJob?.cancel()
        loadJob = scope.launchLoadingJob(loadingLiveData, Dispatchers.Default) {
            loadComment(contentId, postType, commentId, query)
        }
    }

    fun loadComments(
        contentId: Long,
        postType: String,
        query: String,
        after: Boolean,
        force: Boolean
    ) {
        searching = false
        // A forced reload from page 1 cancels the running job. Otherwise an active job wins and
        // this call is dropped; for example, after = true and force = true while a job runs still
        // returns here.
        loadJob.also { job ->
            when {
                force && !after -> {
                    job?.cancel()
                }
                job?.isActive == true -> {
                    return
                }
            }
        }
        // Example: page 3 with after = true fetches page 4; any other call fetches page 1.
        page = when {
            after -> page + 1
            else -> 1
        }
        loadJob = scope.launchLoadingJob(loadingLiveData, Dispatchers.Default) {
            fetchComments(contentId, postType, query, after)
        }
    }

    suspend fun fetchComments(
        contentId: Long,
        contentType: String,
        sourceId: String,
        after: Boolean
    ) {
        // A null result or a result with a null list ends the load through onLoadFinished and
        // leaves commentsState unchanged; the return leaves fetchComments itself, since the lambda
        // is inline.
        runCatching {
            val (list, comment, hasMore) = remoteSource.collectionsApi.fetchCommentsPage(
                page,
                contentId, contentType, sourceId
            )?.takeIf { it.first != null } ?: run {
                onLoadFinished?.invoke()
                return
            }
            if (!after) {
                commentsState.value = list to comment
            } else {
                // Appending assumes a first page is already stored; the new page is added after
                // the previous nodes and the extra comment is kept.
                val (prevComments) = commentsState.value!!
                commentsState.value = (prevComments?.plus(list!!)) to commentsState.value?.second
            }
            val (comments, paste) = commentsState.value!!
            // hasMore is saved here before the callback so that later notifyUpdate calls report
            // the same value.
            loadingFlow.value = hasMore == true
            handleCommentList(comments, paste, hasMore == true, true)
        }.exceptionOrNull()?.let {
            // Cancellation is rethrown so a replaced or cancelled job stops quietly instead of
            // reaching onError.
            if (it is CancellationException) throw it
            onError?.invoke(it)
            it.printStackTrace()
        }
    }

    suspend fun loadComment(contentId: Long, contentType: String, commentId: Long, sourceId: String) {
        val comment = remoteSource.collectionsApi.fetchPostComments(contentId, commentId, contentType, sourceId)
        // A null result leaves the previous state untouched but is still passed on to
        // notifyComment.
        if (comment != null)
            commentsState.value = mutableListOf(comment) to null
        notifyComment(comment)
    }

    fun voteComment(
        commentId: Long,
        score: Int,
        sourceId: String,
        loadingLiveData:MutableLiveData<Boolean>,
        onError:()->Unit,
        onLoaded:(VoteData)->Unit
    ){
        scope.launchLoadingJobWithContext(loadingLiveData, Dispatchers.Default) {
            try {
                val voteData = remoteSource.comicsApi.vote(
                    score,
                    commentId,
                    sourceId,
                    "comment"
                )
                // Both callbacks run on the main dispatcher; a ToastException also has its toast
                // sent to eventChannel before onError runs.
                withContext(Dispatchers.Main) {
                    onLoaded.invoke(voteData)
                }
            }catch (e:Throwable){
                if (e is ToastException){
                    eventChannel.send(e.toast)
                }
                withContext(Dispatchers.Main) {
                    onError.invoke()
                }
                e.printStackTrace()
            }
        }
    }

    fun blockUser(user: LibUser, reason: String?) {
        // Without a token nothing is sent and the local list is not changed.
        if (!authManager.hasToken()) return
        scope.launch(Dispatchers.Default) {
            val ignore = remoteSource.searchApi.addIgnore(
                authManager.user!!.id, user.id,
                SourceTypes.siteId, reason
            ) ?: return@launch
            (commentsState.value?.first as? ArrayList<CommentNode>)?.removeAll { commentNode ->
                with(CommentTree) { commentNode.removeReplies(user.id) }
                // Each top-level node first loses the replies written by the user, then is removed
                // itself if the user wrote it. The list changes only when it is an ArrayList,
                // because the state value is not reassigned.
                commentNode.comment.author.id == user.id
            }
            notifyUpdate()
            eventChannel.send(IgnoreEvent(user, ignore))
            eventChannel.send(Toast(2, "Пользователь добавлен в игнор-лист"))
        }
    }


    fun updateCommentState(comment: Comment, expanded: Boolean) {
        val (hubComments) = commentsState.value ?: return
        // A comment whose likes is null is matched among top-level nodes by id. Otherwise likes
        // selects the top-level node: when expanding, the comment is that node, one of its direct
        // replies or a node found by CommentTree.findComment; when collapsing, it is the node
        // returned by CommentTree.findParentComment. If nothing matches, nothing is changed or
        // notified.
        val pasteComment = when {
            comment.likes == null -> hubComments?.firstOrNull { it.comment.id == comment.id }
            else -> when {
                expanded -> {
                    val parent = hubComments?.firstOrNull { it.comment.id == comment.likes }
                    when {
                        comment.id == parent?.comment?.id -> parent
                        else -> parent?.replies?.firstNotNullOfOrNull {
                            (it.takeIf { comment.id == it.comment.id } ?: CommentTree.findComment(it, comment))
                        }
                    }
                }
                else -> hubComments?.firstOrNull { it.comment.id == comment.likes }
                    ?.let { CommentTree.findParentComment(it, comment) }
            }
        } ?: return
        pasteComment.expanded = expanded
        notifyUpdate()
    }

    fun addComment(comment: Comment) {
        val hubComments = commentsState.value?.first
        when {
            comment.parentId != null -> {
                // indexOfFirst gives -1 when no top-level node matches likes, and getOrNull(-1)
                // then ends the call.
                val index = hubComments?.indexOfFirst { comment.likes == it.comment.id } ?: return
                val pasteParent = commentsState.value?.first?.getOrNull(index) ?: return
                val parentComment = CommentTree.findParentComment(pasteParent, comment) ?: return
                if (parentComment.replies == null)
                    // New replies and new top-level comments are inserted at index 0, so they come
                    // first.
                    parentComment.replies = mutableListOf()
                (parentComment.replies as? ArrayList<CommentNode>)?.add(0, CommentNode(comment, null))
                (commentsState.value?.first as? ArrayList<CommentNode>)?.set(index, pasteParent)
            }
            else -> when (commentsState.value?.first) {
                null -> {
                    // With no list yet, a new one holding just this comment is stored and the
                    // extra comment is kept.
                    commentsState.value = mutableListOf(CommentNode(comment, null)) to commentsState.value?.second
                }
                else -> (commentsState.value?.first as? ArrayList<CommentNode>)?.add(0, CommentNode(comment, null))
            }
        }
        notifyUpdate()
    }

    fun updateComment(comment: Comment) {
        val hubComments = commentsState.value?.first
        when {
            comment.parentId != null -> {
                val pasteIndex = hubComments?.indexOfFirst { comment.likes == it.comment.id } ?: return
                val pasteParent = commentsState.value?.first?.getOrNull(pasteIndex) ?: return
                val parentComment = CommentTree.findParentComment(pasteParent, comment) ?: return
                val commentToUpdate = parentComment.replies?.firstOrNull { it.comment.id == comment.id } ?: return
                val index = parentComment.replies?.indexOf(commentToUpdate) ?: return
                (parentComment.replies as? ArrayList<CommentNode>)?.set(index, CommentNode(comment, commentToUpdate.replies))
            }
            else -> {
                val commentToUpdate = hubComments?.firstOrNull { it.comment.id == comment.id } ?: return
                val index = commentsState.value?.first?.indexOf(commentToUpdate) ?: return
                (commentsState.value?.first as? ArrayList<CommentNode>)?.set(index, CommentNode(comment, commentToUpdate.replies))
            }
        }
        notifyUpdate()
    }

    fun deleteComment(target: Comment, sourceId: String) {
        scope.launch(Dispatchers.Default) {
            val toast = remoteSource.collectionsApi.fetchCommentToast(target.id, sourceId)
            // Only toast types 1 and 2 remove the comment locally: from the top level when likes
            // is null, otherwise from the replies of the node CommentTree.findParentComment
            // returns. The toast is sent on eventChannel for every type.
            when (toast.type) {
                2, 1 -> {
                    when (target.likes) {
                        null -> {
                            val comments = commentsState.value?.first
                            if (comments != null) {
                                val index = comments.indexOfFirst { it.comment.id == target.id }
                                if (index >= 0) (commentsState.value?.first as? ArrayList<CommentNode>)?.removeAt(index)
                            }
                        }
                        else -> {
                            val replies = commentsState.value?.first
                                ?.firstOrNull { target.likes == it.comment.id }
                                ?.let { CommentTree.findParentComment(it, target) }
                                ?.replies as? ArrayList<CommentNode>
                            if (replies != null) {
                                val index = replies.indexOfFirst { it.comment.id == target.id }
                                if (index >= 0) replies.removeAt(index)
                            }
                        }
                    }
                    notifyUpdate()
                }
                else -> Unit
            }
            eventChannel.send(toast)
        }
    }

    fun reloadComments(contentId: Long, contentType: String, sourceId: String, isHubId: Boolean) {
        // isHubId is passed as after, so true appends the next page and false reloads page 1;
        // force is false, so a running load is never cancelled here.
        loadComments(contentId, contentType, sourceId, isHubId, false)
    }

    fun notifyUpdate() {
        // Replays the stored list, the extra comment and the last hasMore value, with false in the
        // last argument.
        handleCommentList(commentsState.value?.first, commentsState.value?.second, loadingFlow.value, false)
    }

    /**
     * Arguments are passed to onCommentsLoaded in the order received; when searching, only the
     * first node is reported, or null for an empty or null list.
     */
    fun handleCommentList(list: List<CommentNode>?, comment: Comment?, after: Boolean, hasMore: Boolean) {
        when {
            searching -> {
                notifyComment(list?.firstOrNull())
            }
            else -> onCommentsLoaded?.invoke(list, comment, after, hasMore)
        }
    }

    /**
     * Open so subclasses can change how a single comment is reported; by default it goes to
     * onCommentAdded.
     */
    open fun notifyComment(comment: CommentNode?) {
        onCommentAdded?.invoke(comment)
    }
}
