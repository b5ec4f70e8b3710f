/*
 * Manga storage that reads a slug folder's chapters.json into LocalChapter objects and builds the
 * file names of chapter archives. The JSON array may hold chapter objects directly or nested
 * arrays of them, one per branch, and both are flattened into one list. Chapters without an item
 * number are numbered by their order across the whole file.
 */
package localstore

import app.storage.StorageProvider
import org.json.JSONArray
import ru.zenvavo.client.storage.model.LocalChapter
import java.io.File

class MangaLocalStorage(storageManager: StorageProvider) : LocalStorage(storageManager) {
    override val mediaType = "manga"

    /**
     * Returns null when chapters.json is missing or when any read or parse step throws.
     */
    fun loadChapters(position: Int, slug: String) = try {
        val chaptersFile = File(File(rootDirectory, slug), "chapters.json")
        if (!chaptersFile.exists()) {
            null
        } else {
            val json = JSONArray(chaptersFile.readText())
            val list = ArrayList<LocalChapter>(json.length())
            var index = 0
            // Entries that are arrays are walked as groups of chapters, and every other entry is
            // read as a single chapter object.
            for (branchIndex in 0 until json.length()) {
                if (json[branchIndex] is JSONArray) {
                    val chaptersJson = json.getJSONArray(branchIndex)
                    for (chapterIndex in 0 until chaptersJson.length()) {
                        val localChapter = chaptersJson.getJSONObject(chapterIndex)
                        // The index is 1-based and is not reset for each branch, so numbering runs
                        // across all groups.
                        index++
                        val itemNumber =
                            localChapter.optInt("itemNumber").let { if (it == 0) index else it }
                        list.add(LocalChapter(localChapter, itemNumber, position))
                    }
                } else {
                    val localChapter = json.getJSONObject(branchIndex)
                    index++
                    val itemNumber =
                        localChapter.optInt("itemNumber").let { if (it == 0) index else it }
                    list.add(LocalChapter(localChapter, itemNumber, position))
                }
            }
            list
        }
    } catch (t: Throwable) {
        null
    }

    object ChapterFileNames {
        private const val BRANCH_SYMBOL = "b"
        private const val NUMBER_SYMBOL = "n"
        private const val VOLUME_SYMBOL = "v"
        /**
         * The name is made of volume, number and id, then an optional "-b" branch part and an
         * optional ".zip" suffix, with each part joined by "-".
         */
        fun buildFileName(chapter: LocalChapter, branchId: Long?, zip: Boolean) =
            StringBuilder().apply {
                append("$VOLUME_SYMBOL${chapter.volume}-")
                append("$NUMBER_SYMBOL${chapter.number}-")
                append(chapter.id)
                if (branchId != null) {
                    append("-$BRANCH_SYMBOL$branchId")
                }
                if (zip) {
                    append(".zip")
                }
            }.toString()
    }
}
