/*
 * Opens a stream over the entry of an already open archive whose name is the URI fragment.
 */
package app.reader2

import android.net.Uri
import java.io.InputStream
import java.util.zip.ZipFile

class ZipEntryStreamOpener(private val zipFile: ZipFile, private val uri: Uri) :
    () -> InputStream {
    override fun invoke(): InputStream {
        // getEntry returns null when the archive has no entry with that name.
        val entry = zipFile.getEntry(uri.fragment)
        return zipFile.getInputStream(entry)
    }
}
