/*
 * Casts each emitted value to a folder list and, only when the media already has a bookmark,
 * passes its status and that list to the fragment's bookmark button.
 */
package ui.preview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.manga.ExtendedMedia

class BookmarkListCollector<T>(
    private val scope: CoroutineScope,
    private val media: ExtendedMedia,
    private val fragment: PreviewFragment
) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        val listBookmark = value as List<Folder>

        // Without a bookmark nothing is updated and the button keeps its state.
        if (media.bookmark != null) {
            val status = media.bookmark?.status
            fragment.updateBookmarkButton(status, listBookmark)
        }
    }
}
