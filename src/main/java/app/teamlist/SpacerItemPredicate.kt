/*
 * True only for SpacerItem entries; the list and position arguments are ignored.
 */
package app.teamlist

object SpacerItemPredicate : Function3<Any, List<Any>, Int, Boolean> {
    override fun invoke(p1: Any, p2: List<Any>, p3: Int): Boolean = p1 is ListItem.SpacerItem
}
