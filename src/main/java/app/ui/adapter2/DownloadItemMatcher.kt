/*
 * Matches any DetailsItem.MediaVoteItem regardless of the surrounding list or its position.
 */
package app.ui.adapter2

import ru.zenvavo.ui.preview.details.adapter.DetailsItem

class DownloadItemMatcher : Function3<Any?, List<Any>, Int, Boolean> {
    override fun invoke(item: Any?, items: List<Any>, position: Int): Boolean = item is DetailsItem.MediaVoteItem

}
