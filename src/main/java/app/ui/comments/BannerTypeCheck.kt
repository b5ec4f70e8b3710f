/*
 * Adapter predicate that matches only CommentItem.BaseItem values, ignoring list and position.
 */
package app.ui.comments

import comment.item.CommentItem

class BannerTypeCheck : Function3<Any?, List<Any>, Int, Boolean> {
    override fun invoke(value: Any?, items: List<Any>, pos: Int): Boolean {
        return value is CommentItem.BaseItem
    }
}
