package imagefiles

import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Copies a cached page image under [fileName] into a "shared" folder beside it (inside the cache
 * dirs the file provider serves) and returns the copy.
 */
class ImageShareTask(
    private val file: File,
    private val fileName: String,
) : suspend (CoroutineScope) -> File {

    override suspend fun invoke(scope: CoroutineScope): File {
        val sharedDir = File(file.parentFile, "shared")
        sharedDir.mkdirs()
        return file.copyTo(File(sharedDir, fileName), overwrite = true)
    }
}
