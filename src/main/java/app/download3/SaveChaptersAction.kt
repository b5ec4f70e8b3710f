/*
 * Writes the request's chapters as a JSON array to chapters.json under the media's slugUrl in the
 * task's storage.
 */
package app.download3

import app.client.JsonConvertible
import org.json.JSONArray

class SaveChaptersAction(
    private val download: MangaDownloadTask,
    private val request: MangaDownloadTask.MangaInfo,
) : () -> Unit {

    override fun invoke() {
        val slug = download.media.slugUrl

        val json = JSONArray().apply {
            for (item in request.chapters) {
                // Other items are put as they are.
                put(if (item is JsonConvertible) item.toJson() else item)
            }
        }.toString()
        download.getStorage().writeFile(slug, "chapters.json", json)

    }


}
