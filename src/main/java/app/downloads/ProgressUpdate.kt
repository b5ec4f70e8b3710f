/*
 * Applies a progress report to one list item and redraws its row with a non-null payload.
 */
package app.downloads

import app.download3.DownloadTask
import app.sort.DownloadItem

class ProgressUpdate(
    private val item: DownloadItem.MediaItem,
    private val fragment: DownloadsFragment,
    private val position: Int,
    private val progress: Float,
    private val download: DownloadTask,
) {
    fun run() {
        // Checks the item's previous state: a null or terminal state clears the progress instead
        // of copying the task's values.
        if (item.state?.isTerminal == false) {
            item.progress = progress
            item.state = download.state
            item.status = download.taskId
        } else {
            item.progress = null
        }
        val adapter = fragment.adapter
        adapter.notifyItemChanged(position, Unit)
    }
}
