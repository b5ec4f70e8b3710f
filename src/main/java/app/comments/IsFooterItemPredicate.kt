/*
 * Matches TextState entries for the SearchBindingFactory/SearchBinder delegate; the list and
 * position are not consulted.
 */
package app.comments

import app.comments.CommentState.TextState

internal class IsFooterItemPredicate : (Any?, List<CommentState>, Int) -> Boolean {
    override fun invoke(item: Any?, list: List<CommentState>, position: Int): Boolean =
        item is TextState
}
