/*
 * Matches only ProgressItem entries, routing them to the loading-indicator delegate; list and
 * position are unused.
 */
package app.comments

internal class IsProgressItemPredicate : (Any?, List<CommentState>, Int) -> Boolean {
    override fun invoke(item: Any?, list: List<CommentState>, position: Int): Boolean =
        item is CommentState.ProgressItem
}
