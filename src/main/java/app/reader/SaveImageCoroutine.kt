/*
 * Saves a cached page image under a file name on the IO dispatcher, asks the media scanner to
 * index the stored file, and confirms with a toast.
 */
package app.reader

import imagefiles.ImageSaveTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.Toast
import ru.zenvavo.ui.reader.ReaderActivity
import app.util.ToastUtils

public class SaveImageCoroutine(
    private val file: java.io.File,
    private val fileName: String,
    private val activity: ReaderActivity,
) {
    suspend operator fun invoke() {
        val storedFile =
            try {
                // Any failure in the save shows its message, or a fallback text, as an activity
                // toast and ends without scanning or the success toast.
                withContext(Dispatchers.IO, ImageSaveTask(file, fileName))
            } catch (throwable: Throwable) {
                val msg = throwable.message ?: "Error saving the image."
                ToastUtils.showActivityToast(
                    activity,
                    Toast.create(msg),
                )
                throwable.printStackTrace()
                return
            }
        // A failed scan broadcast is only logged; the file is already saved, so the success toast
        // still follows.
        try {
            val intent =
                android.content.Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE").apply {
                    data = android.net.Uri.fromFile(storedFile)
                }
            activity.sendBroadcast(intent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // This uses a plain platform toast, not ToastUtils, unlike the error path.
        android.widget.Toast.makeText(
            activity,
            "Страница сохранена.",
            android.widget.Toast.LENGTH_SHORT,
        ).show()
    }
}
