package app.util

import com.google.android.gms.internal.measurement.d_2
import java.io.File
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
        val archiver = d_2(file)
        val houtput = archiver.d as ZipOutputStream
        val td = File(dir, "$baseName.zip")
        try {
            if (source.isDirectory) {
                // Children are added under their own names, so the directory itself is not a
                // top-level entry.
                source.listFiles()?.forEach {
                    archiver.a(houtput, it, it.name)
                }
            } else {
                archiver.a(houtput, source, source.name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            houtput.finish()
            houtput.flush()
            houtput.close()
            (archiver.b as File).renameTo(td)
            source.deleteRecursively()
        }
        return td
    }

}
