/*
 * Rows of the history list: media entries, headers with a changeable title, one shared separator,
 * and text labels.
 */
package ui.history2

import media.MediaItem2

sealed interface HistoryItem {

    data class EntityItem(
        val entity: MediaItem2
    ) : HistoryItem

    data class HeaderItem(
        var title: String? = null
    ) : HistoryItem

    object SeparatorItem : HistoryItem

    data class Label(
        val text: String
    ) : HistoryItem
}
