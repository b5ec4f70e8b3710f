/*
 * Accepts only TitledOption elements and ignores the list and the position.
 */
package filter

import app.catalog.item.FilterItem

class IsTitleItem : (Any, List<Any>, Int) -> Boolean {
    override fun invoke(element: Any, items: List<Any>, position: Int): Boolean {
        return element is FilterItem.TitledOption
    }
}
