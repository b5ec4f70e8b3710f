package app.sort

/**
 * Picks the delegate for SeparatorItem rows; the list and index are ignored.
 */
public class SeparatorItemTypePredicate : (Any, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any, list: List<Any>, index: Int): Boolean {
        return item is DownloadItem.SeparatorItem
    }
}
