/*
 * Wraps a single Folder as a ViewEvent so it can be emitted.
 */
package app.bookmarks

import events.ViewEvent
import ru.zenvavo.client.model.media.Folder

data class FolderEvent(val folder: Folder) : ViewEvent
