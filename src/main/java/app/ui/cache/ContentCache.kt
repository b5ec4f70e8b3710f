/*
 * Bundles the folder and filter caches with one IO coroutine scope, whose SupervisorJob keeps one
 * failed load from cancelling the others.
 */
package app.ui.cache

import app.chapters.SourceRepository
import content2.SourceTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import ru.zenvavo.client.model.media.Folder

class ContentCache(sourceRepository: SourceRepository) {
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val folders = FoldersCache(sourceRepository, this)
    val filters = FiltersCache(sourceRepository, this)

    companion object FolderFilter {
        fun filterBySite(siteId: String, folders: List<Folder>?): ArrayList<Folder> {
            // Keeps folders with no tags or whose tags contain the numeric siteId; a null list
            // yields one default folder, while an empty list yields an empty result.
            return folders?.filterTo(ArrayList(), { digit ->
                val tags = digit.tags
                tags == null || tags.contains(siteId.toIntOrNull())
            }) ?: arrayListOf(SourceTypes.defaultFolder(siteId))
        }
    }
}
