package app.sort

/**
 * Picks the delegate for TitleItem rows, whatever the list and index.
 */
public class TextItemTypePredicate : (Any, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any, list: List<Any>, index: Int): Boolean {
        return item is DownloadItem.TitleItem
    }
}
