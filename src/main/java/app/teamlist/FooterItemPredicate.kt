/*
 * True only for FooterItem entries; the list and position arguments go unused.
 */
package app.teamlist

object FooterItemPredicate : Function3<Any, List<Any>, Int, Boolean> {
    override fun invoke(p1: Any, p2: List<Any>, p3: Int): Boolean = p1 is ListItem.FooterItem
}
