/*
 * Copies a download's state onto the chapter adapter item at a fixed position, clears progress
 * where none should be shown, then redraws that row with a payload.
 */
package app.reader

import androidx.recyclerview.widget.RecyclerView
import branch.LocalChapterBranch
import app.chapters.ChapterItem
import app.download.DownloadState

public class DownloadStateUpdater(
    private val fragment: ReaderChaptersFragment,
    private val position: Int,
    private val download: LocalChapterBranch,
) {
    fun invoke() {
        val currentList = fragment.chapterAdapter.items
        if (currentList != null) {
            val currentItem = currentList.getOrNull(position)
            if (currentItem != null && currentItem is ChapterItem.BaseItem) {
                val downloadState = download.state
                // A cancelled download is stored as no status, so the row looks the same as a
                // chapter that was never downloaded.
                if (downloadState == DownloadState.CANCELLED) {
                    currentItem.downloadStatus = null
                } else {
                    currentItem.downloadStatus = downloadState
                }
                // Progress is cleared for no status, any terminal state and IN_QUEUE. For a
                // running state the old value is kept, and DownloadProgressUpdater then refreshes
                // it.
                if (currentItem.downloadStatus != null) {
                    if (
                        currentItem.downloadStatus != null &&
                        currentItem.downloadStatus!!.isTerminal()
                    ) {
                        currentItem.progress = null
                    } else if (currentItem.downloadStatus == DownloadState.IN_QUEUE) {
                        currentItem.progress = null
                    }
                } else {
                    currentItem.progress = null
                }
            }
        }
        // As in DownloadProgressUpdater, the payload update happens whenever the position is
        // valid, even if the item lookup failed.
        if (position != RecyclerView.NO_POSITION) {
            fragment.chapterAdapter.notifyItemChanged(position, Unit)
        }
    }
}
