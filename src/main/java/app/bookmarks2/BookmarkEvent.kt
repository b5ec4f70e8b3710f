/*
 * ViewEvent reporting the chapter id of a saved bookmark, which may be null.
 */
package app.bookmarks2

import events.ViewEvent

data class BookmarkEvent(val chapterId: Long?) : ViewEvent
