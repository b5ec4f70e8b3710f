/*
 * Reads one download folder's info.json back into a LocalMedia, carrying the saved write time and
 * copying the stored error flag into isSelected.
 */
package localstore

import ru.zenvavo.client.storage.model.LocalDownload
import ru.zenvavo.client.storage.model.LocalMedia
import org.json.JSONObject
import java.io.File

class LocalMediaLoader(storage: MangaLocalStorage, private val directory: File) : () -> LocalMedia? {
    override fun invoke(): LocalMedia? {
        return try {
            val infoFile = File(directory, "info.json")
            // A folder without info.json counts as broken and is removed with everything inside
            // it.
            if (!infoFile.exists()) {
                directory.deleteRecursively()
                null
            } else {
                LocalDownload(JSONObject(infoFile.readText())).run {
                    media.toLocalMedia(writeTime).apply {
                        isSelected = error
                    }
                }
            }
        } catch (t: Throwable) {
            // A parse or read failure gives null, but the folder is left in place.
            t.printStackTrace()
            null
        }
    }
}
