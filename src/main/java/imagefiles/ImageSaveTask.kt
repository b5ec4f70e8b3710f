package imagefiles

import android.os.Environment
import kotlinx.coroutines.CoroutineScope
import java.io.File

/** Copies a page image into the public Pictures folder under [fileName] and returns the copy. */
class ImageSaveTask(
    private val file: File,
    private val fileName: String,
) : suspend (CoroutineScope) -> File {

    override suspend fun invoke(scope: CoroutineScope): File {
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        picturesDir.mkdirs()
        // A page saved twice under the same name replaces the earlier copy.
        return file.copyTo(File(picturesDir, fileName), overwrite = true)
    }
}
