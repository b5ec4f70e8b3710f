package app.sort

/**
 * Picks the delegate for PlaceholderItem rows; the list and index are ignored.
 */
public class PlaceholderItemTypePredicate : (Any, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any, list: List<Any>, index: Int): Boolean {
        return item is DownloadItem.PlaceholderItem
    }
}
