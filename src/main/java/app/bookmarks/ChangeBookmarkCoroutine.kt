/*
 * Sends one bookmark change to the server, then tells the view model which shelves need
 * refreshing. It reports failures through view-model events when they carry a toast.
 */
package app.bookmarks

import app.errors.ToastException
import content2.SourceTypes
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Media

class ChangeBookmarkCoroutine(
    private val media: Media,
    private val bookmark: Bookmark?,
    private val progress: Ref.ObjectRef<Int?>,
    private val viewModel: BookmarksViewModel,
    private val newBookmark: Bookmark?
) {

    suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val title = SourceTypes.getSourceHeaders(media.source).label
            // With no existing bookmark and a non-null newBookmark, the media type is changed and
            // progress is cleared. If both are null, no request is made, but onSuccess still sends
            // (null, null).
            if (bookmark == null) {
                if (newBookmark != null) {
                    viewModel.remoteSource.foldersRoute.changeMediaType(
                        newBookmark.id,
                        media.source,
                        title
                    ).also { viewModel.events.send(it) }
                    progress.element = null
                }
            } else {
                viewModel.remoteSource.foldersRoute
                    .saveMediaBookmark(bookmark.status, media.source, media.slugUrl, title)
                    .also { progress.element = it.status }
            }
        }.onFailure {
            // The refresh message is sent only on success, because onSuccess is skipped after any
            // failure.
            when (it) {
                is ToastException -> it.toast.let { viewModel.events.send(it) }
                else -> it.printStackTrace()
            }
        }.onSuccess {
            val newShelf = newBookmark?.let { Triple(it.status, media.id, 3) }
            val newModel = newBookmark?.let {
                viewModel.getItems(newBookmark.status)?.value
                    ?.firstOrNull { it.media.hashId == media.hashId }
            }
            val status = progress.element
            // unshelve is built only after a save on an existing bookmark returns a status and the
            // item is found in newBookmark's status list. Its bookmark status is overwritten
            // before sending.
            val unshelve = if (status != null && newModel != null) {
                newModel.bookmark?.status = status
                Triple(status, newModel, 1)
            } else null
            viewModel.refreshChannel.send(newShelf to unshelve)
        }
    }
}
