/*
 * Handles a choice in the reader's page menu. It treats primary as a page with its image uri and
 * secondary as the ReaderActivity, then reads the image file to get its extension and builds a
 * file name for export. Position 0 shares the file and position 1 saves it.
 */
package app.ui.handlers

import android.net.Uri
import android.widget.Toast
import manga.MangaPage
import app.reader.ShareImageCoroutine
import app.ui.sheet.MenuSheetDialog
import app.ui.sheet.OnMenuItemClickListener
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import app.download.DownloadManager
import app.reader.SaveImageCoroutine
import androidx.lifecycle.lifecycleScope
import ru.zenvavo.ui.reader.ReaderActivity
import ru.mangalib.lite.R
import utils.Utils

// The first commit's class also carried library callbacks R8 had merged into it (Firebase
// components, transport, DivKit); only the app's own one is kept: the page menu of the reader.
@Suppress("UNCHECKED_CAST")
class ChapterExportHandler(val primary: Any, val secondary: Any) : OnMenuItemClickListener {

    override fun onMenuItemClick(position: Int, sheet: MenuSheetDialog) {
        val data = primary as Pair<MangaPage, Uri>
        val activity = secondary as ReaderActivity
        var path = data.second.toString()
        if (path.startsWith("file://")) {
            path = path.substring(7)
        }
        val file = File(path)
        val result = runCatching { Utils.readImageInfo(FileInputStream(file)) }
        val error = result.exceptionOrNull()
        // Any exception from opening or reading lands here; info is then null, so nothing below
        // runs and the sheet stays open.
        if (error != null) {
            Toast.makeText(activity, activity.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show()
            error.printStackTrace()
        }
        val info = result.getOrNull()
        if (info != null) {
            val builder = StringBuilder()
            // File name starts with at most 30 characters of the title.
            val end = activity.viewModel.media.name.length
            // A 45-character title is cut to 30 characters; a 12-character one is kept whole.
            val limit = if (30 <= end) 30 else end
            val title = activity.viewModel.media.name.substring(0, limit)
            builder.append("$title ")
            val chapter = activity.viewModel.currentChapter
            if (chapter != null) {
                builder.append("v-" + chapter.volume + " c-" + chapter.number + " ")
            }
            // For volume 2, chapter 10 and a png image, this gives "Title v-2 c-10 p-" followed by
            // the slug and ".png".
            val fileName = builder.append("p-" + data.first.slug).append("." + info.extension).toString()
            // Any position other than 0 or 1 does nothing but still dismisses the sheet.
            if (position != 0) {
                if (position == 1) {
                    // Saving runs only from the permission callback; permissionLauncher must be
                    // set, or the !! throws.
                    DownloadManager.requestStoragePermissions(activity, activity.permissionLauncher!!, Runnable {
                        activity.lifecycleScope.launch(Dispatchers.Main.immediate) { SaveImageCoroutine(file, fileName, activity)() }
                    })
                }
            } else {
                val scope = activity.viewModel.viewModelScope
                // Main.immediate starts the share at once when already on the main thread.
                scope.launch(Dispatchers.Main.immediate) { ShareImageCoroutine(file, fileName, activity)() }
            }
            sheet.dismiss()
        }
    }
}
