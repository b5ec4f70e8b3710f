/*
 * Stores the arguments for one comment branch so loadBranch can later ask the CommentsDelegate to
 * load that comment.
 */
package app.comments2

class LoadBranchContinuation(
    private val delegate: CommentsDelegate,
    private val commentId: Long,
    private val sourceId: String,
    private val postId: Long,
    private val postType: String
) {
    suspend fun loadBranch() {
        delegate.loadComment(commentId, sourceId, postId, postType)
    }
}
