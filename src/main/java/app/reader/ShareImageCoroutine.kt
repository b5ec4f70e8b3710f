/*
 * Copies a cached page image on the IO dispatcher, wraps it in a content URI from the app's
 * FileProvider, and opens a system chooser to send it as an image. Any failure along the way
 * becomes an activity toast.
 */
package app.reader

import androidx.core.content.FileProvider
import imagefiles.ImageShareTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.Toast
import ru.zenvavo.ui.reader.ReaderActivity
import ru.mangalib.lite.R
import app.util.ToastUtils

public class ShareImageCoroutine(
    private val file: java.io.File,
    private val fileName: String,
    private val activity: ReaderActivity,
) {
    suspend operator fun invoke() {
        try {
            val shared = withContext(Dispatchers.IO, ImageShareTask(file, fileName))
            val uri =
                FileProvider.getUriForFile(activity, "ru.mangalib.lite.provider", shared)
            val intent =
                android.content.Intent("android.intent.action.SEND").apply {
                    putExtra("android.intent.extra.STREAM", uri)
                    // NEW_TASK lets the chooser start from this context, and the read grant gives
                    // the target access to the URI.
                    setFlags(
                        android.content.Intent.FLAG_ACTIVITY_NEW_TASK or
                            android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION,
                    )
                    // Putting the URI in ClipData as well as in EXTRA_STREAM lets the read
                    // permission flag apply to it.
                    clipData = android.content.ClipData.newRawUri(null, uri)
                    type = "image/*"
                }
            activity.startActivity(
                android.content.Intent.createChooser(
                    intent,
                    activity.getString(R.string.share),
                ),
            )
        } catch (throwable: Throwable) {
            // The error toast shows the throwable's message, or a fallback text when that message
            // is null.
            val msg = throwable.message ?: "Error getting image from cache."
            ToastUtils.showActivityToast(
                activity,
                Toast.create(msg),
            )
            throwable.printStackTrace()
        }
    }
}
