/*
 * Matches only ExtendedCard items and ignores list and position; null never matches.
 */
package app.collections.ui

public object HeaderItemPredicate : Function3<Any?,List<*>,Int,Boolean> {

    override fun invoke(item: Any?, items: List<*>, i: Int): Boolean {
        return item is CollectionItem.ExtendedCard
    }
}
