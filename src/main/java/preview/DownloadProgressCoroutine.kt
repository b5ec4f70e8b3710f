/*
 * Applies a download update to one chapter row in the fragment's adapter and then redraws that
 * row. While the row's download status is not terminal, only the progress is copied. Once the
 * status is terminal, or when no status is set, the download object is applied to the row and its
 * progress is cleared.
 */
package preview

import androidx.recyclerview.widget.RecyclerView
import branch.DownloadObject
import branch.LocalChapterBranch
import app.chapters.ChapterItem

class DownloadProgressCoroutine(
    private val fragment: PreviewChaptersFragment,
    private val position: Int,
    private val downloadItem: DownloadObject<*>
) {

    suspend fun run() {
        val currentList = fragment.chapterAdapter.items
        if (currentList != null) {
            // getOrNull returns null for an index outside the list, including NO_POSITION, so no
            // row is changed.
            val itemAt = currentList.getOrNull(position)
            if (itemAt != null && itemAt is ChapterItem.BaseItem) {
                val baseItem = itemAt

                if (baseItem.downloadStatus != null) {
                    if (!baseItem.downloadStatus!!.isTerminal()) {
                        baseItem.progress = downloadItem.progress
                    } else {
                        baseItem.applyDownload(downloadItem as LocalChapterBranch)
                        baseItem.progress = null
                    }
                } else {
                    baseItem.applyDownload(downloadItem as LocalChapterBranch)
                    baseItem.progress = null
                }
            }
        }
        if (position != RecyclerView.NO_POSITION) {
            // The non-null payload lets the adapter update the row partially instead of rebinding
            // all of it.
            fragment.chapterAdapter.notifyItemChanged(position, Unit)
        }
    }
}
