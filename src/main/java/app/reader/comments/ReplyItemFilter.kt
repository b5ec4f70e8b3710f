/*
 * Accepts an adapter item only when it is a ReaderItem.TitleItem, whatever its position.
 */
package app.reader.comments

import app.reader.adapter.ReaderItem

class ReplyItemFilter : (Any?, List<Any?>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean {
        return item is ReaderItem.TitleItem
    }
}
