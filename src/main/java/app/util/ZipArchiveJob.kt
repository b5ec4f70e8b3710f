package app.util

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal class ZipArchiveJob(
    private val dir: File,
    private val source: File,
    private val baseName: String
) {

    // Zips the source into a temporary file, renames it and removes the source.
    fun run(): File? {
        // Writing under a .tmp name means the final .zip name appears only after the stream is
        // closed.
        val file = File(dir, "$baseName.zip.tmp")
        val houtput = ZipOutputStream(FileOutputStream(file))
        val td = File(dir, "$baseName.zip")
        try {
            if (source.isDirectory) {
                // Children are added under their own names, so the directory itself is not a
                // top-level entry.
                source.listFiles()?.forEach {
                    addToZip(houtput, it, it.name)
                }
            } else {
                addToZip(houtput, source, source.name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            houtput.finish()
            houtput.flush()
            houtput.close()
        }
        // Only a complete archive takes the final name and replaces the source.
        file.renameTo(td)
        source.deleteRecursively()
        return td
    }

    // A directory is walked; each file is stored under its path inside the archive.
    private fun addToZip(zip: ZipOutputStream, file: File, name: String) {
        if (file.isDirectory) {
            file.listFiles()?.forEach { addToZip(zip, it, "$name/${it.name}") }
        } else {
            zip.putNextEntry(ZipEntry(name))
            file.inputStream().use { it.copyTo(zip) }
            zip.closeEntry()
        }
    }

}
