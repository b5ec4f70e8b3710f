package app.events

/**
 * Changes of bookmarks made elsewhere (reader, title page, folder sheets) that the bookmarks
 * screen applies to its tabs; type tells what any holds.
 */
interface BookmarkEventListener {
    fun updateChapter(type: Int, any: Any)

    fun onItemAction(any: Any)
}
