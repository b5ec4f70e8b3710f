/*
 * Moves a download task within the manager's queue by working on a copy. Adjacent swaps carry the
 * task from index p1-1 to index p2-1, then the copy replaces the queue and a change notification
 * follows.
 */
package app.downloads

import app.download.DownloadState
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedDeque

class MoveInQueue(private val fragment: DownloadsFragment) : Function2<Int, Int, Unit> {
    override fun invoke(p1: Int, p2: Int) {
        val downloads = fragment.viewModel.downloadManager
        if (downloads.queue.isEmpty()) return
        val list = LinkedList(downloads.queue)
        if (p1 < p2) {
            // Example with p1=1 and p2=3: indices 0 and 1 swap, then 1 and 2, so the first task
            // ends at index 2.
            for (i in p1 until p2) {
                // Returning here leaves the manager's queue untouched, because only the copy has
                // changed.
                val task1 = list.getOrNull(i - 1) ?: return
                if (i >= list.size) return
                // set returns the element it replaces, so this one line swaps the tasks at i-1 and
                // i.
                list[i - 1] = list.set(i.coerceIn(0, list.size), task1)
            }
        } else if (p2 + 1 <= p1) {
            for (i in p1 downTo p2 + 1) {
                val task1 = list.getOrNull(i - 1) ?: return
                list[i - 1] = list.set((i - 2).coerceIn(0, list.size), task1)
            }
        }
        // The head of the queue changed: put every task back into the waiting state
        if (p1 == 1 || p2 == 1) {
            for (task in list) {
                task.state = DownloadState.IN_QUEUE
        task.callback.onStateChanged(task, DownloadState.IN_QUEUE)
        task.onFinish()
        task.job?.cancel(null)
            }
        }
        downloads.queue = ConcurrentLinkedDeque(list)
        downloads.notifyQueueChanged()
    }

}
