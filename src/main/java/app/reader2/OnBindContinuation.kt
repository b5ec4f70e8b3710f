/*
 * Cancels and waits for any previous job, then loads the page with the cache still allowed.
 */
package app.reader2

import kotlinx.coroutines.Job
import manga.MangaPage

suspend fun onBindContinuation(
    self: Job?, page: PageLoaderDelegate,
    onBind: MangaPage
) {
    if (self != null) {
        self.cancel()
        self.join()
    }

    page.doLoad(onBind, false)
}
