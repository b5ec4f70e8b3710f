/*
 * Delegate predicate accepting only MediaItem2, ignoring list and position.
 */
package app.home.adapter

import home.items.HomeItem

class ItemTypeMatcherC : Function3<Any, List<Any>, Int, Boolean> {
    override fun invoke(p1: Any, p2: List<Any>, p3: Int): Boolean {
        return p1 is HomeItem.MediaItem2
    }

}
