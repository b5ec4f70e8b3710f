/*
 * Matches only FooterItem entries and ignores the list and the position.
 */
package filters

class FooterItemPredicate :
    ((Any?), List<Any?>, Int) -> Boolean {

    override fun invoke(item: Any?, items: List<Any?>, pos: Int) =
        item is FilterItem.FooterItem

}
