/*
 * Adapter type check that matches only ReaderItem.Placeholder, ignoring the list and position.
 */
package app.reader.comments

import app.reader.adapter.ReaderItem

class ItemTypeMatcherTwo : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(obj: Any?, other: List<*>, position: Int): Boolean {
        return obj is ReaderItem.Placeholder
    }
}
