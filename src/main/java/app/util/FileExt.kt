/*
 * Helpers that total the file sizes under a path and create subdirectories.
 */
package app.util

import java.io.File

fun File.totalSize(): Long = walkTopDown()
    .filter { it.isFile }
    .map { it.length() }
    .sum()

fun File.ensureSubDir(name: String): File {
    val dir = File(this, name)
    if (!dir.exists()) dir.mkdirs()
    return dir
}
