package reader.comments

import session.AuthManager
import app.comments2.CommentsDelegate
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import app.client.SettingsStore
import app.reader.adapter.ReaderItem
import ru.zenvavo.client.model.comment.Comment
import content2.RemoteSource
import app.comment.CommentNode

class CommentsViewModel(
    val threadId: Long,
    val page: Int,
    level: Int,
    val flowPreferences: SettingsStore,
    authManager: AuthManager,
    repository: RemoteSource,
    bus: Channel<Any>,
    lifetime: CoroutineScope,
) : CommentsDelegate(authManager, repository, bus, lifetime) {
    var needAddLoadPageButton = false

    /**
     * Hidden comments take priority over level. A level of 3 or more shows unavailable. Otherwise
     * the initial rows are a header and a loading row.
     */
    val threadFlow = MutableStateFlow<List<ReaderItem>>(
        if (flowPreferences.hideComments.get()) {
            arrayListOf<ReaderItem>(ReaderItem.CommentsHidden)
        } else if (level >= 3) {
            arrayListOf<ReaderItem>(ReaderItem.CommentsUnavailable)
        } else {arrayListOf(ReaderItem.Header(threadId, page), ReaderItem.Loading(0))},
    )

    /**
     * These callbacks route empty, failed and loaded results into threadFlow.
     */
    init {
        onEmpty = ResetViewModelLambda(this)
        onError = ErrorHandlerLambda(this)
        onLoaded = CommentsCombineFunction(this)
    }

    object CommentTreeBuilder {
        /**
         * Depth-first, with each node added before its children.
         */
        fun addNode(
            node: CommentNode,
            newComment: Comment?,
            result: ArrayList<ReaderItem>,
            threadId: Long,
            hideReadComments: Boolean,
            postPage: Int,
        ) {
            // The freshly posted comment is already shown at the top
            if (node.comment.postPage == 0 && newComment != null && node.comment.id == newComment.id) {
                return
            }

            result.add(ReaderItem.CommentItem(threadId, node.comment, 0, 12))

            if (hideReadComments && node.comment.postPage == postPage) {
                // This writes to the node itself, so the collapse persists beyond this build.
                node.isExpanded = false
            }

            if (node.isExpanded) {
                node.children?.forEach { children ->
                    addNode(children, newComment, result, threadId, hideReadComments, postPage)
                }
            } else {
                // A collapsed node keeps only children at or below a cutoff. The cutoff is
                // postPage when hiding read comments, otherwise the node's own postPage. For
                // example, a node at 2 with children at 1, 2 and 3 keeps 1 and 2 and gets a
                // ShowMore.
                val filteredChildren = node.children?.filter {
                    if (hideReadComments) it.comment.postPage <= postPage else it.comment.postPage <= node.comment.postPage
                }
                filteredChildren?.forEach { children ->
                    addNode(children, newComment, result, threadId, hideReadComments, postPage)
                }

                // When children is null both sizes are null, so no ShowMore is added.
                if (filteredChildren?.size != node.children?.size) {
                    result.add(ReaderItem.ShowMore(threadId, node.comment, postPage))
                }
            }
        }

        fun buildItems(
            threadId: Long,
            currentPage: Int,
            serverComments: List<CommentNode>?,
            newComment: Comment?,
            postPage: Int,
            hideReadComments: Boolean,
            sortedByNew: Boolean,
            threadOnly: Boolean,
        ): ArrayList<ReaderItem> {
            val result = arrayListOf<ReaderItem>()

            if (!threadOnly) {result.add(ReaderItem.Header(threadId, currentPage))}
            if (newComment != null) {
                result.add(ReaderItem.CommentItem(threadId, newComment, 2, 8))
            }
            serverComments?.forEach { comment ->
                addNode(comment, newComment, result, threadId, sortedByNew, postPage)
            }
            // A size of 1 (header only) or 2 (header plus new comment) means no server comment was
            // added. Thread-only lists have no header, so they never get this message.
            if (!threadOnly && (result.size == 2 && newComment != null || newComment == null && result.size == 1)) {
                result.add(ReaderItem.Message("Здесь пока нет комментариев", 2))
            }
            // LoadNextPage always comes last, after any message.
            if (hideReadComments && !threadOnly) {
                result.add(ReaderItem.LoadNextPage(threadId))
            }

            return result
        }
    }

    override fun showThread(node: CommentNode?) {
        needAddLoadPageButton = false
        val commentsItemList = CommentTreeBuilder.buildItems(
            threadId = threadId,
            currentPage = page,
            serverComments = if (node != null) arrayListOf(node) else null,
            newComment = null,
            postPage = flowPreferences.postPage.get(),
            hideReadComments = false,
            sortedByNew = false,
            threadOnly = true,
        )

        // With threadOnly and no new comment, the list is empty only when node is null.
        if (commentsItemList.isEmpty()) {
            commentsItemList.add(ReaderItem.Message("Похоже, что ветка комментариев была удалена", 2))
        }

        // The thread is wrapped in a ThreadBorder on both sides.
        val items = buildList<ReaderItem> {
            add(ReaderItem.ThreadBorder(threadId))
            addAll(commentsItemList)
            add(ReaderItem.ThreadBorder(threadId))
        }

        threadFlow.value = items
    }

    fun showLoading() {
        threadFlow.value = if (flowPreferences.hideComments.get()) {
            arrayListOf<ReaderItem>(ReaderItem.CommentsHidden)
        } else {
            arrayListOf(ReaderItem.Header(threadId, page), ReaderItem.Loading(0))
        }
    }

    companion object {
        /**
         * Kept in the companion so that the callback classes can call it with the view model.
         */
        fun showNoComments(viewModel: CommentsViewModel) {
            viewModel.threadFlow.value = arrayListOf(
                ReaderItem.Header(viewModel.threadId, viewModel.page),
                ReaderItem.Message("Здесь пока нет комментариев", 2),
            )
        }
    }
}
