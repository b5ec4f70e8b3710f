/*
 * Copies a download's progress value onto the chapter adapter item at a fixed position and asks
 * the adapter to redraw that row with a payload.
 */
package app.reader

import androidx.recyclerview.widget.RecyclerView
import branch.LocalChapterBranch
import app.chapters.ChapterItem

public class DownloadProgressUpdater(
    private val fragment: ReaderChaptersFragment,
    private val position: Int,
    private val progress: LocalChapterBranch,
) {
    fun invoke() {
        val currentList = fragment.chapterAdapter.items
        if (currentList != null) {
            val currentItem = currentList.getOrNull(position)
            if (currentItem != null && currentItem is ChapterItem.BaseItem) {
                val downloadState = currentItem.downloadStatus
                if (downloadState != null) {
                    // Progress is shown only while a download is still running; a terminal state
                    // or no download state clears it, so a finished row shows no bar.
                    if (!downloadState.isTerminal()) {
                        currentItem.progress = progress.progress
                    } else {
                        currentItem.progress = null
                    }
                } else {
                    currentItem.progress = null
                }
            }
        }
        // The redraw is requested even when no item was updated, as long as the position is not
        // NO_POSITION.
        if (position != RecyclerView.NO_POSITION) {
            fragment.chapterAdapter.notifyItemChanged(position, Unit)
        }
    }
}
