/*
 * Callback set as the view model's onCommentsLoaded. It rebuilds the page's reader list from the
 * loaded comment trees, an optional freshly posted comment and the two display flags. It then
 * publishes that list to threadFlow.
 */
package reader.comments

import ru.zenvavo.client.model.comment.Comment
import app.comment.CommentNode

class CommentsCombineFunction(
    private val viewModel: CommentsViewModel,
) : (List<CommentNode>?, Comment?, Boolean, Boolean) -> Unit {
    override fun invoke(
        comments: List<CommentNode>?,
        newComment: Comment?,
        hideReadComments: Boolean,
        sortedByNew: Boolean,
    ) = with(viewModel) {
        needAddLoadPageButton = false
        // An empty or null comment list is passed as null. The comments max level from settings
        // becomes postPage, the cutoff that addNode compares each comment's postPage against.
        val commentsItemList = CommentsViewModel.CommentTreeBuilder.buildItems(
            threadId = threadId,
            currentPage = pageNumber,
            serverComments = comments.takeIf { !it.isNullOrEmpty() },
            newComment = newComment,
            postPage = flowPreferences.getCommentsMaxLevel().get(),
            hideReadComments = hideReadComments,
            sortedByNew = sortedByNew,
            threadOnly = false,
        )
        threadFlow.value = commentsItemList
    }
}
