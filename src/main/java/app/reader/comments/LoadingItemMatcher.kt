/*
 * Matches only ReaderItem.ToggleItem rows; the list and position arguments are not consulted.
 */
package app.reader.comments

import app.reader.adapter.ReaderItem

object LoadingItemMatcher : Function3<Any?, List<ReaderItem>, Int, Boolean> {
    override fun invoke(
        item: Any?,
        items: List<ReaderItem>,
        position: Int,
    ): Boolean {
        return item is ReaderItem.ToggleItem
    }
}
