/*
 * Matches only ChapterItem.TextEntry items, ignoring the list and index arguments.
 */
package app.ui.chapters

import app.chapters.ChapterItem

class ChapterItemPredicate2 : Function3<Any, List<*>, Int, Boolean> {
    override fun invoke(
        item: Any,
        items: List<*>,
        index: Int
    ): Boolean = item is ChapterItem.TextEntry
}
