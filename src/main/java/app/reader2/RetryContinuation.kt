/*
 * Cancels and waits for any previous job, raises the retry count, then reloads the page bypassing
 * the cache.
 */
package app.reader2

import kotlinx.coroutines.Job
import manga.MangaPage

suspend fun retryContinuation(self: Job?, page: PageLoaderDelegate, retryPage: MangaPage) {
    if (self != null) {
        self.cancel()
        self.join()
    }

    page.retryCount.set(page.retryCount.get() + 1)
    page.doLoad(retryPage, true)
}
