/*
 * Delegate predicate that accepts only ReaderItem.DateItem; the list and position are cast, then
 * ignored.
 */
package app.reader.comments

import app.reader.adapter.ReaderItem

class PageItemPredicate : Function3<Any?, Any?, Any?, Boolean> {
    override fun invoke(obj: Any?, list: Any?, i: Any?): Boolean {
        list as List<*>
        i as Int
        return obj is ReaderItem.DateItem
    }
}
