package ui.history

import media.MediaItem2

/** What the rows of the reading history ask of their screen (HistoryFragment). */
interface HistoryCallback {
    /** The search field's text; null or empty shows every entry. */
    fun setQuery(search: String?)

    /** Removes the entry from the history. */
    fun onEntityDeleted(entity: MediaItem2)

    /** Opens the reader at the entry's chapter. */
    fun onEntityOpen(entity: MediaItem2)

    /** Opens the entry's title page. */
    fun onEntityPreview(entity: MediaItem2)
}
