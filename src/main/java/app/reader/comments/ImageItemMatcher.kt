/*
 * Accepts only ReaderItem.ReplyItem rows; the list and position arguments are ignored.
 */
package app.reader.comments

import app.reader.adapter.ReaderItem

object ReplyItemMatcher : Function3<Any?, List<*>, Int, Boolean> {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is ReaderItem.ReplyItem
    }
}
