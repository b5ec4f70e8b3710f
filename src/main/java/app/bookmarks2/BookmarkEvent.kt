package app.bookmarks2

import hf.Event

/**
 * chapterId is null when the save response carried no chapter.
 */
data class BookmarkEvent(val chapterId: Long?) : Event
