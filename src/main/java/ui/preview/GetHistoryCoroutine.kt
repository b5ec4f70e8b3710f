/*
 * Reads the local sync record for mediaId from the database and posts it, which may be null, to
 * localProgress. When both the record and the chapter list exist, it sets the details' chapter to
 * the one whose id matches. Cancellation is rethrown, and other errors are only printed.
 */
package ui.preview

import kotlin.coroutines.cancellation.CancellationException

class GetHistoryCoroutine(private val viewModel: PreviewViewModel, private val mediaId: Long) {

    suspend fun run() {
        val data = runCatching {
            viewModel.database.syncRepository().fetchItem(mediaId)
        }
        data.onSuccess {
            viewModel.localProgress.postValue(it)
            if (it != null) {
                val chapters = viewModel.chapters.value
                if (chapters != null) {
                    val chapter = chapters.find { c -> c.id == it.chapterId }
                    // The chapter is set to null when no id matches, and nothing is set while
                    // details has no value.
                    viewModel.details.value?.chapter = chapter
                }
            }
        }
        data.onFailure {
            // Rethrowing keeps coroutine cancellation from being swallowed by runCatching.
            if (it is CancellationException) throw it
            it.printStackTrace()
        }
    }
}
