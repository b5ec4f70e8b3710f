/*
 * Returns true only for a SearchItem.SearchUserItem, and ignores the list and position.
 */
package adapterdelegates

import app.ui.search.items.SearchItem

class TypeJMatcher : Function3<Any?, List<Any?>, Int, Boolean> {
    override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean {
        return item is SearchItem.SearchUserItem
    }
}
