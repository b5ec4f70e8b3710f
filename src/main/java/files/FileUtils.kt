package files

import java.io.File

object FileUtils {
    /** Deletes [file] and everything under it; true when nothing is left. */
    @JvmStatic
    fun deleteRecursively(file: File): Boolean = file.deleteRecursively()
}
