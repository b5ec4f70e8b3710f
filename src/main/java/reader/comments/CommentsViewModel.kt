/*
 * Holds the reader rows for one comment thread of a chapter page and publishes them through
 * threadFlow. The CommentsDelegate base loads comments and calls the three callbacks set in init,
 * and each callback rebuilds or resets threadFlow. CommentTreeBuilder flattens CommentNode trees
 * depth-first into ReaderItem rows. It folds replies past a page cutoff into a single CommentItem
 * row. needAddLoadPageButton is written by the callbacks and by ReaderCommentsManager, and it is
 * cleared whenever a list is built from a completed load.
 */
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
    val pageNumber: Int,
    level: Int,
    val flowPreferences: SettingsStore,
    authManager: AuthManager,
    repository: RemoteSource,
    bus: Channel<Any>,
    lifetime: CoroutineScope,
) : CommentsDelegate(authManager, repository, bus, lifetime) {
    var needAddLoadPageButton = false

    /**
     * The settings check comes before the level check, so disabled comments show Placeholder even
     * at level 3 or more.
     */
    val threadFlow = MutableStateFlow<List<ReaderItem>>(
        if (flowPreferences.getReaderCommentsDisabled().get()) {
            arrayListOf<ReaderItem>(ReaderItem.Placeholder)
        } else if (level >= 3) {
            arrayListOf<ReaderItem>(ReaderItem.Spacer)
        } else {arrayListOf(ReaderItem.DateItem(threadId, pageNumber), ReaderItem.ToggleItem())},
    )

    /**
     * A finished load shows the no-comments rows. An error shows them too unless it is a
     * cancellation. Loaded comments rebuild the full list.
     */
    init {
        onLoadFinished = ResetViewModelLambda(this)
        onError = ErrorHandlerLambda(this)
        onCommentsLoaded = CommentsCombineFunction(this)
    }

    object CommentTreeBuilder {
        /**
         * Appends the node, then its replies recursively, depth-first. A node with postPage 0
         * whose id matches newComment is skipped together with its whole subtree. A collapsed node
         * keeps only replies within the cutoff and appends a CommentItem after them if any were
         * dropped. The cutoff is the global postPage when hiding read comments, or the node's own
         * postPage otherwise. Example, not hiding: a page 2 node with replies on pages 2 and 5
         * keeps the page 2 reply, drops the page 5 one, and adds a CommentItem.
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

            result.add(ReaderItem.ReplyItem(threadId, node.comment))

            if (hideReadComments && node.comment.postPage == postPage) {
                // The flag is stored on the node itself, so it stays collapsed if the same tree is
                // built again.
                node.expanded = false
            }

            if (node.expanded) {
                node.replies?.forEach { children ->
                    addNode(children, newComment, result, threadId, hideReadComments, postPage)
                }
            } else {
                val filteredChildren = node.replies?.filter {
                    if (hideReadComments) it.comment.postPage <= postPage else it.comment.postPage <= node.comment.postPage
                }
                filteredChildren?.forEach { children ->
                    addNode(children, newComment, result, threadId, hideReadComments, postPage)
                }

                // The sizes differ only when the filter dropped a reply. With no replies both are
                // null, so no marker is added.
                if (filteredChildren?.size != node.replies?.size) {
                    result.add(ReaderItem.CommentItem(threadId, node.comment, postPage))
                }
            }
        }

        /**
         * Output order is: the DateItem unless threadOnly, the new comment as a ReplyItem with the
         * extra argument 2, every server tree, then the optional empty message and ExpandableItem.
         * addNode's hide flag comes from sortedByNew. Here, hideReadComments only decides the
         * trailing ExpandableItem.
         */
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

            if (!threadOnly) {result.add(ReaderItem.DateItem(threadId, currentPage))}
            if (newComment != null) {
                result.add(ReaderItem.ReplyItem(threadId, newComment, 2))
            }
            serverComments?.forEach { comment ->
                addNode(comment, newComment, result, threadId, sortedByNew, postPage)
            }
            // && binds tighter than ||. With no new comment and no trees, only the DateItem is
            // present (size 1), so the message is added. With a new comment whose server copy was
            // skipped, the size is 2, so it is added too.
            if (!threadOnly && (result.size == 2 && newComment != null || newComment == null && result.size == 1)) {
                result.add(ReaderItem.TitleItem("Здесь пока нет комментариев"))
            }
            if (hideReadComments && !threadOnly) {
                result.add(ReaderItem.ExpandableItem(threadId))
            }

            return result
        }
    }

    /**
     * Shows a single thread. threadOnly keeps out the header, the empty message and the
     * ExpandableItem. Both flags are false, so only each node's own postPage cutoff applies. A
     * null node gives an empty list, which becomes the deleted-thread message. The result is
     * framed by two SeparatorItem rows.
     */
    override fun notifyComment(node: CommentNode?) {
        needAddLoadPageButton = false
        val commentsItemList = CommentTreeBuilder.buildItems(
            threadId = threadId,
            currentPage = pageNumber,
            serverComments = if (node != null) arrayListOf(node) else null,
            newComment = null,
            postPage = flowPreferences.getCommentsMaxLevel().get(),
            hideReadComments = false,
            sortedByNew = false,
            threadOnly = true,
        )

        if (commentsItemList.isEmpty()) {
            commentsItemList.add(ReaderItem.TitleItem("Похоже, что ветка комментариев была удалена"))
        }

        val items = buildList<ReaderItem> {
            add(ReaderItem.SeparatorItem(threadId))
            addAll(commentsItemList)
            add(ReaderItem.SeparatorItem(threadId))
        }

        threadFlow.value = items
    }

    /**
     * Resets to the constructor's loading rows but skips its level check, so it never shows a
     * Spacer.
     */
    fun showLoading() {
        threadFlow.value = if (flowPreferences.getReaderCommentsDisabled().get()) {
            arrayListOf<ReaderItem>(ReaderItem.Placeholder)
        } else {
            arrayListOf(ReaderItem.DateItem(threadId, pageNumber), ReaderItem.ToggleItem())
        }
    }

    companion object {
        /**
         * Replaces the list with the date header and the no-comments message. Finished loads and
         * non-cancellation errors use it.
         */
        fun showNoComments(viewModel: CommentsViewModel) {
            viewModel.threadFlow.value = arrayListOf(
                ReaderItem.DateItem(viewModel.threadId, viewModel.pageNumber),
                ReaderItem.TitleItem("Здесь пока нет комментариев"),
            )
        }
    }
}
