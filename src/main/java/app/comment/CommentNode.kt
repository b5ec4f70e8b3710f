/*
 * Tree node pairing a comment with nullable child replies and expansion state.
 */
package app.comment

import ru.zenvavo.client.model.comment.Comment

class CommentNode(
    val comment: Comment,
    var replies: List<CommentNode>?
) {
    var expanded: Boolean = true
}
