/*
 * Reads the ExtendedMedia stored in a slug folder's info.json, giving null when the file is
 * missing or can't be read or parsed.
 */
package localstore

import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.client.storage.model.LocalDownload
import org.json.JSONObject
import java.io.File

class MediaInfoLoader(
    private val storage: MangaLocalStorage,
    private val slug: String
) :
    () -> ExtendedMedia? {
    override fun invoke(): ExtendedMedia? {
        return try {
            val infoFile = File(
                File(
                    storage.rootDirectory,
                    slug
                ), "info.json"
            )
            if (!infoFile.exists()) {
                null
            } else {
                // Only the media part of the stored download is returned, and its error flag and
                // time are dropped.
                LocalDownload(JSONObject(infoFile.readText())).media
            }
        } catch (t: Throwable) {
            null
        }
    }
}
