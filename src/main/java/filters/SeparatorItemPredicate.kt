/*
 * Matches only SeparatorItem entries and ignores the list and the position.
 */
package filters

class SeparatorItemPredicate :
    ((Any?), List<Any?>, Int) -> Boolean {

    override fun invoke(p1: Any?, p2: List<Any?>, p3: Int): Boolean =
        p1 is FilterItem.SeparatorItem

}
