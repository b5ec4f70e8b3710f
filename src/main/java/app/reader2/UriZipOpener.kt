/*
 * Opens a zip archive at the path held in the URI's scheme-specific part.
 */
package app.reader2

import android.net.Uri
import java.util.zip.ZipFile

class UriZipOpener(private val uri: Uri) : () -> ZipFile {
    override fun invoke(): ZipFile {
        return ZipFile(uri.schemeSpecificPart)
    }
}
