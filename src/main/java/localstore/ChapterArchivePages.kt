/*
 * Loads one chapter's pages from a downloaded zip archive in the manga's folder and turns them
 * into reader items. It works out the expected archive name with
 * MangaLocalStorage.ChapterFileNames, finds the matching file, and reads and sorts the archive's
 * entries with ZipEntryNameComparator. Each entry becomes a page item whose location is a zip URI,
 * and a chapter item is added at the end. It returns null when nothing was found or anything
 * failed.
 */
package localstore

import android.net.Uri
import app.reader.adapter.ReaderItem
import app.util.ensureSubDir
import manga.MangaPage
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.storage.model.LocalChapter
import java.util.zip.ZipFile

class ChapterArchivePages(
    private val chapter: Chapter,
    private val branchId: Long?,
    private val storage: MangaLocalStorage,
    private val slug: String
) :
    () -> List<ReaderItem>? {
    override fun invoke(): List<ReaderItem>? {
        val list: MutableList<ReaderItem> = mutableListOf()
        val chapter = LocalChapter.fromChapter(chapter)
        // With zip set, volume 1, number 5, id 42 and branch 7 give "v1-n5-42-b7.zip", and no
        // branch gives "v1-n5-42.zip".
        val fileName = MangaLocalStorage.ChapterFileNames.buildFileName(chapter, branchId, true)
        try {
            val dir = storage.rootDirectory.ensureSubDir(slug)
            return if (dir.exists() && dir.isDirectory) {
                // Without a branch, any archive whose third name part is this chapter's id matches
                val file = dir.listFiles()?.firstOrNull {
                    // Splitting "v1-n5-42-b7.zip" on "-" gives "42" as the third part, so the
                    // fallback matches archives with a branch suffix, while "v1-n5-42.zip" gives
                    // "42.zip".
                    it.name == fileName || (branchId == null && it.name.endsWith(".zip") && it.name.split(
                        "-"
                    ).getOrNull(2) == this.chapter.id.toString())
                }
                if (file != null) {
                    // The entry list is read and sorted inside use, so the archive is closed
                    // before the pages are built, and only the entry names are used afterwards.
                    val entries = ZipFile(file).use { zip ->
                        zip.entries().toList().sortedWith(ZipEntryNameComparator())
                    }
                    entries.map {
                        // An entry named "p3-1001" gives page number 3 from the first part and
                        // page id 1001 from the last part, and parts that don't parse become 0.
                        val split = it.name.split("-")
                        ReaderItem.PageItem(
                            MangaPage(
                                split.lastOrNull()?.toLongOrNull() ?: 0L,
                                this.chapter.id,
                                split.firstOrNull()?.replace("p", "")?.toIntOrNull() ?: 0,
                                Uri.fromParts("zip", file.path, it.name).toString(),
                                0,
                                0,
                                true
                            ), entries.size
                        )
                    }.let { list.addAll(it) }
                }
                // The chapter item is added only after at least one page, so an empty archive
                // still returns null.
                if (list.isNotEmpty()) {
                    list.add(ReaderItem.ChapterItem(this.chapter))
                }
                if (list.isEmpty()) null else list
            } else {
                if (list.isEmpty()) null else list
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        if (list.isEmpty()) return null
        return list
    }
}
