package branch

import app.download.DownloadState

/** An item of a download queue: what it downloads, its state and its progress (0..1, null when not running). */
open class DownloadObject<T>(val entity: T) {
    var state: DownloadState = DownloadState.IN_QUEUE
    var progress: Float? = null
}
