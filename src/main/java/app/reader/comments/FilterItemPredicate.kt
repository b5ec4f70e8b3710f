/*
 * Matches only ReaderItem.RootWrapper items and ignores the list and position arguments.
 */
package app.reader.comments

import app.reader.adapter.ReaderItem

class FilterItemPredicate : (@JvmSuppressWildcards Any, List<@JvmSuppressWildcards Any>, Int) -> Boolean {

    override fun invoke(item: Any, items: List<Any>, position: Int): Boolean =
        item is ReaderItem.RootWrapper
}
