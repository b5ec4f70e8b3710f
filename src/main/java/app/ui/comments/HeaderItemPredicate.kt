package app.ui.comments

import comment.item.CommentItem

class HeaderItemPredicate : Function3<Any, List<*>, Int, Boolean> {

    override fun invoke(item: Any, list: List<*>, position: Int): Boolean {
        // Matches the loading row (ToggleItem) only; list and position are not consulted.
        return item is CommentItem.ToggleItem
    }
}
