/*
 * Drives a post's comment list from navigation arguments held in the SavedStateHandle. When a
 * commentId is passed, only the thread around that comment is requested through
 * loader.startSearch, and the loader's onCommentAdded callback turns the result into items;
 * otherwise the whole list is loaded through refresh. For posts with a postPage, a closed post or
 * disabled reader comments replaces the list with one placeholder item, both in refresh and in
 * updateItems. The CommentTree companion flattens CommentNode trees into CommentItem rows under a
 * depth limit, and it can search and prune those trees.
 */
package app.comments2

import androidx.lifecycle.SavedStateHandle
import app.client.SettingsStore
import app.comment.CommentNode
import comment.item.CommentItem
import content2.RemoteSource
import ru.zenvavo.client.model.comment.Comment
import session.AuthManager

class CommentsViewModel2(
    savedStateHandle: SavedStateHandle,
    authManager: AuthManager,
    flowPreferences: SettingsStore,
    remoteSource: RemoteSource
): CommentsViewModel(authManager, flowPreferences, remoteSource) {

    val postId: Long
    val postType: String
    override val sourceId: String
    private val postPage: Int?
    private val closed: Boolean
    /**
     * Mutable so that showAll can leave thread mode; reload checks it again on each call.
     */
    private var commentId: Long?
    private var loaded = false

    init {
        postType = savedStateHandle["postType"]!!
        sourceId = savedStateHandle["sourceId"]!!
        // Read as Number and widened, so both an Int and a Long argument work; a missing key
        // throws.
        postId = (savedStateHandle.get<Number>("postId"))!!.toLong()
        postPage = savedStateHandle["postPage"]
        commentId = savedStateHandle["commentId"]
        closed = savedStateHandle["closed"] ?: false

        // A local copy lets the nullable var be smart-cast for startSearch below.
        val commentId = commentId

        if (commentId != null) {
            // The callback gets one comment or null; buildItems runs with isEmpty=true, so it adds
            // no separator, no empty-list text and no loading row.
            loader.onCommentAdded = {
                val items = CommentTree.buildItems(
                    it?.let { item -> arrayListOf(item) }, null,
                    flowPreferences.getCommentsMaxLevel().get(),
                    false, false, true
                )
                if (items.isEmpty()) {
                    // A null comment leaves items empty, so a single text row about the removed
                    // thread is shown instead.
                    items.add(CommentItem.TextCountItem("Похоже, что ветка комментариев была удалена", 2))
                }
                submitItems(ArrayList<CommentItem>().apply {
                    add(CommentItem.BaseItem())
                    addAll(items)
                    add(CommentItem.BaseItem())
                })
            }
            loader.startSearch(postId, commentId, postType, buildTitle())
        } else {
            reload()
        }
    }

    override fun updateItems(
        roots: List<CommentNode>?,
        deleted: Comment?,
        allowAppending: Boolean,
        onlyReplies: Boolean
    ) {
        // The placeholder check runs only for posts with a page. A closed post gives EmptyItem,
        // and disabled comments on an open post give LoadingItem; the roots passed in are then
        // ignored.
        if (postPage != null) {
            val disabled = flowPreferences.getReaderCommentsDisabled().get()
            if (disabled || closed) {
                val disabledData = when {
                    closed -> CommentItem.EmptyItem
                    else -> CommentItem.LoadingItem
                }
                val item = arrayListOf<CommentItem>(disabledData)
                state.value = item
                return
            }
        }
        super.updateItems(roots, deleted, allowAppending, onlyReplies)
    }

    override fun appendDetails(builder: StringBuilder) {
        if (postPage != null) {
            // trimIndent drops the raw string's blank first and last lines and its indentation, so
            // a postPage of 3 appends exactly &post_page=3.
            builder.append(
                """
                        &post_page=$postPage
                    """.trimIndent()
            )
        }
    }

    fun reload(): Unit {
        val id = commentId
        if (id != null) {
            loader.startSearch(postId, id, postType, buildTitle())
        } else {
            refresh(false)
        }
    }

    /** Leaves the thread the screen was opened at and loads all comments of the post. */
    fun showAll() {
        // Clearing the id makes later reload calls load the full list instead of the thread.
        commentId = null
        refresh(false)
    }

    fun refresh(beforeInvalidate: Boolean) {
        val page = postPage
        val loader = loader

        if (page != null) {
            val disabled =
                flowPreferences.getReaderCommentsDisabled().get()

            if (disabled || closed) {
                // Clears the loader's comment state before showing the placeholder, which
                // updateItems does not do.
                loader.commentsState.value = null
                val state = when {
                    closed -> CommentItem.EmptyItem
                    else -> CommentItem.LoadingItem
                }
                val item = arrayListOf<CommentItem>(state)
                this.state.value = item
                return
            }
        }

        loader.reloadComments(postId, postType, buildTitle(), beforeInvalidate)
    }

    companion object CommentTree {

        fun appendComment(node: CommentNode, del: Comment?, list: ArrayList<CommentItem>, allowDeeper: Boolean, maxDepth: Int) {
            val comment = node.comment
            // Only a top-level copy of the deleted comment is skipped, because buildItems already
            // lists it near the top; matches at deeper levels are kept.
            if (comment.depth == 0 && del != null && comment.id == del.id) return
            list.add(CommentItem.TypedCommentItem(comment))
            // This mutates the node: with allowDeeper, a comment at exactly maxDepth is collapsed.
            if (allowDeeper && comment.depth == maxDepth) node.expanded = false

            if (node.expanded) {
                node.replies?.forEach { appendComment(it, del, list, allowDeeper, maxDepth) }
            } else {
                // A collapsed node keeps only replies up to maxDepth when allowDeeper is set, or
                // only replies no deeper than itself when it is not.
                node.replies?.filter { if (allowDeeper) it.comment.depth <= maxDepth else it.comment.depth <= comment.depth }
                    ?.forEach { appendComment(it, del, list, allowDeeper, maxDepth) }

                // If the filter dropped any reply, a CommentEntryItem follows the comment. For
                // example, with maxDepth 3, a depth-3 node with two depth-4 replies shows neither
                // reply and gets the entry row. Null replies compare equal and add nothing.
                if (node.replies?.filter { if (allowDeeper) it.comment.depth <= maxDepth else it.comment.depth <= comment.depth }?.size != node.replies?.size) {
                    list.add(CommentItem.CommentEntryItem(comment, maxDepth))
                }
            }
        }

        fun buildItems(list: List<CommentNode>?, del: Comment?, maxDepth: Int, isLoading: Boolean, allowDeeper: Boolean, isEmpty: Boolean): ArrayList<CommentItem> {
            val items = arrayListOf<CommentItem>()
            // With isEmpty false, the separator sits at index 0 and any deleted comment at index
            // 1.
            if (!isEmpty) items.add(CommentItem.SeparatorItem)

            del?.let { items.add(CommentItem.TypedCommentItem(it, 2)) }
            list?.forEach { appendComment(it, del, items, allowDeeper, maxDepth) }

            if (!isEmpty) {
                // A size of 1 without del, or 2 with it, means the trees added nothing, so the
                // no-comments text is appended.
                if ((items.size == 2 && del != null) || (del == null && items.size == 1)) {
                    items.add(CommentItem.TextCountItem("Здесь пока нет комментариев", 2))
                }
            }

            if (isLoading && !isEmpty) {
                items.add(CommentItem.StateItem())
            }

            return items
        }

        fun findComment(node: CommentNode, target: Comment): CommentNode? {
            val cmt = node.comment
            // Pre-order search: this node is checked before its replies, and the first matching id
            // wins.
            if (target.id == cmt.id) {
                return node
            } else if (target.id != cmt.id) {
                node.replies?.forEach {
                    val search = findComment(it, target)
                    if (search != null) {
                        return search
                    }
                }
            }
            return null
        }

        fun CommentNode.removeReplies(userId: Long) {
            if (replies != null) {
                // Precondition: replies must be an ArrayList at runtime, or the cast throws
                // ClassCastException.
                val iterator = (replies as ArrayList<CommentNode>).iterator()
                while (iterator.hasNext()) {
                    val reply = iterator.next()
                    // Each child's subtree is pruned before the child itself is tested, so a
                    // removed child takes its remaining replies with it; the receiver node itself
                    // is never removed.
                    reply.removeReplies(userId)

                    if (reply.comment.author.id == userId) {
                        iterator.remove()
                    }
                }
            }
        }

        /**
         * Depth-first search for the node whose id equals target.parentId (the comment it answers);
         * a null parentId always gives null.
         */
        fun findParentComment(node: CommentNode, target: Comment): CommentNode? {
            val cmt = node.comment

            val parentId = target.parentId
            if (parentId != null && parentId == cmt.id) {
                return node
            } else {
                node.replies?.forEach {
                    val cmt = it.comment

                    // A direct child is matched here without recursing into it; a null parentId
                    // recurses down to the leaves and finds nothing.
                    val search = if (parentId == null || parentId != cmt.id) {
                        findParentComment(it, target)
                    } else {
                        it
                    }
                    if (search != null) {
                        return search
                    }
                }
            }
            return null
        }
    }
}
