/*
 * Matches any item that is a ReaderItem.ExpandableItem, ignoring the list and the position
 * arguments.
 */
package app.reader.comments

import app.reader.adapter.ReaderItem

@Suppress("UNCHECKED_CAST")
class ItemTypeMatcher : (Any?, @JvmSuppressWildcards List<Any?>, Int) -> Boolean {
    override fun invoke(p1: Any?, p2: List<Any?>, p3: Int): Boolean {
        return p1 is ReaderItem.ExpandableItem
    }

}
