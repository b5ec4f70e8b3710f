/*
 * Matches only ReaderItem.Spacer rows; the list and position arguments are unused.
 */
package app.reader.comments

import app.reader.adapter.ReaderItem

object TextItemMatcher : Function3<Any?, List<*>, Int, Boolean> {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is ReaderItem.Spacer
    }
}
