/*
 * True for any HeaderItem entry; the list and position arguments are ignored.
 */
package app.teamlist

object FavouritesItemPredicate: (Any, List<Any>, Int) -> Boolean {
        override fun invoke(p1: Any, p2: List<Any>, p3: Int) = p1 is ListItem.HeaderItem
}
