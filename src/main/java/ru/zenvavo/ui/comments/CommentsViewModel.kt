/*
 * Builds the comment list for one post. If a comment id arrived in saved state, init fetches
 * around that comment and clears the id once the fetch reports back, so later loads take the plain
 * path. When a post page is set and the withPinned preference is on, both loading and item
 * building are replaced by a single NoComments item. The companion flattens comment trees into
 * Item lists with depth limits and pagination markers, and it can search or prune those trees.
 */
package ru.zenvavo.ui.comments

import androidx.lifecycle.SavedStateHandle

import auth.AuthManager

import commentlist.Item

import commenttree.Tree

import preferences.FlowPreferences

import remote.RemoteSource

import ru.zenvavo.client.model.comment.Comment

class CommentsViewModel(
    savedStateHandle: SavedStateHandle,
    flowPreferences: FlowPreferences,
    authManager: AuthManager,
    remoteSource: RemoteSource,
) : BaseCommentsViewModel(authManager, flowPreferences, remoteSource) {

    val postType: String = savedStateHandle["postType"]!!
    val sourceId: String = savedStateHandle["sourceId"]!!
    val postId: Long = savedStateHandle["postId"]!!
    val postPage: Int? = savedStateHandle["postPage"]
    /**
     * This is a var so the onFetched hook can set it to null, after which loadComments() takes the
     * plain load path.
     */
    var commentId: Long? = savedStateHandle["commentId"]
    var isInReplyMode = false

    init {
        if (commentId != null) {
            // The hook is installed before fetch starts, so it is already in place when that fetch
            // reports back.
            commentsLoader.onFetched = { commentId = null }
            // The !! is required because commentId is a mutable property, so the null check above
            // does not smart-cast it.
            commentsLoader.fetch(postId, commentId!!, postType, buildQuery())
        } else {
            loadComments()
        }
    }

    override fun prepareDerivedItems(
        list: List<Tree>?,
        activeCommentNode: Comment?,
        hasPreviousPage: Boolean,
        hasNextPage: Boolean,
    ) {
        // This is the same condition as in loadComments(isForceRefresh), so a pinned page shows
        // only NoComments whatever tree data arrives.
        if (postPage != null && flowPreferences.withPinned.get()) {
            commentsState.value = arrayListOf(Item.NoComments)
        } else {
            super.prepareDerivedItems(list, activeCommentNode, hasPreviousPage, hasNextPage)
        }
    }

    fun loadComments() {
        // The local val shadows the property, which gives the else branch a smart-cast non-null
        // Long.
        when (val commentId = commentId) {
            null -> loadComments(false)
            else -> commentsLoader.fetch(postId, commentId, postType, buildQuery())
        }
    }

    fun loadComments(isForceRefresh: Boolean) {
        when {
            postPage != null && flowPreferences.withPinned.get() -> {
                // Clears the loader's state and publishes NoComments directly, without making any
                // request.
                commentsLoader.state.value = null
                commentsState.value = arrayListOf(Item.NoComments)
            }
           else -> {
               commentsLoader.loadData(postId, postType, buildQuery(), isForceRefresh)
           }
        }
    }

    override fun appendQueryParams(builder: StringBuilder) {
        // The local copy allows a smart cast; for example, postPage 3 appends "&post_page=3", and
        // null appends nothing.
        val postPage = postPage
        if (postPage != null) {
            builder.append("&post_page=$postPage")
        }
    }

    companion object {

        /**
         * Depth-first, each node's comment is appended before its children. When load is true, a
         * node at level defPages is collapsed. A collapsed node keeps only children at level at
         * most defPages, or at most its own level when load is false, and appends one Pagination
         * item if any child was dropped. For example, with load true and defPages 2, a level-2
         * node collapses, its level-3 children fail 3 ≤ 2, and only Pagination(comment, 2) follows
         * it.
         */
        private fun placeNodes(
            tree: Tree,
            activeComments: Comment?,
            list: ArrayList<Item>,
            load: Boolean,
            defPages: Int,
        ) {
            // The active comment is already listed at the top, so it is skipped among the top-level comments
            if (tree.comment.level == 0 && tree.comment.id == activeComments?.id) return

            list += Item.Entry(tree.comment)

            if (load && tree.comment.level == defPages) {
                // This mutates the shared tree, so the collapse persists into later builds from
                // the same nodes.
                tree.isExpanded = false
            }

            if (tree.isExpanded) {
                tree.children?.forEach { placeNodes(it, activeComments, list, load, defPages) }
            } else {
                tree.children?.let { children ->
                    val filtered = children.filter {
                        it.comment.level <= if (load) defPages else tree.comment.level
                    }
                    filtered.forEach { placeNodes(it, activeComments, list, load, defPages) }

                    if (filtered.size < tree.children!!.size) {
                        list += Item.Pagination(tree.comment, defPages)
                    }
                }
            }
        }

        /**
         * Searches depth-first and returns the first subtree whose comment id equals the target's
         * id, or null. Each child's id is compared before the search descends into it.
         */
        fun findNode(tree: Tree, target: Comment): Tree? {
            return when {
                tree.comment.id == target.id -> tree
                else -> tree.children?.firstNotNullOfOrNull {
                    if (it.comment.id == target.id) it else findNode(it, target)
                }
            }
        }

        /**
         * Returns the first subtree, depth-first, whose comment id equals target.parentId, or
         * null. For example, a target with parentId 5 yields the node whose comment id is 5.
         */
        fun findPostNode(tree: Tree, target: Comment): Tree? {
            return if (target.parentId == tree.comment.id) {
                tree
            } else {
                tree.children?.firstNotNullOfOrNull { subTree ->
                    if (target.parentId == subTree.comment.id) {
                        subTree
                    } else {
                        findPostNode(subTree, target)
                    }
                }
            }
        }

        /**
         * Removes every descendant whose comment's user id, not comment id, equals id. Children
         * are pruned before their own check, and removing a node drops its whole branch, but the
         * receiver itself is never removed. children must be an ArrayList at runtime, otherwise
         * the cast throws.
         */
        fun Tree.removeTree(id: Long) {
            val replies = children ?: return
            val iterator = (replies as ArrayList<Tree>).iterator()
            while (iterator.hasNext()) {
                val child = iterator.next()
                child.removeTree(id)
                if (child.comment.user.id == id) {
                    iterator.remove()
                }
            }
        }

        /**
         * Items come in this order: Header, the active comment as Entry(…, 2), the tree nodes, an
         * empty state, then LoadMore(0). maxParentPages is passed as placeNodes' load flag.
         * images18plus suppresses the header, the empty state and LoadMore.
         */
        fun createItems(
            list: List<Tree>?,
            activeComment: Comment?,
            defPages: Int,
            load: Boolean,
            maxParentPages: Boolean,
            images18plus: Boolean,
        ) = ArrayList<Item>().also { items ->
            if (!images18plus) items += Item.Header

            if (activeComment != null) {
                items += Item.Entry(activeComment, 2)
            }

            list?.forEach { placeNodes(it, activeComment, items, maxParentPages, defPages) }

            // Detects that no tree entries were added. For example, with an active comment and an
            // empty list, items holds Header and Entry, so the size is 2 and the empty state is
            // appended.
            if (!images18plus && (items.size == 2 && activeComment != null || activeComment == null && items.size == 1)) {
                items += Item.EmptyState("Здесь пока нет комментариев")
            }

            if (load && !images18plus) items += Item.LoadMore(0)

        }
    }
}
