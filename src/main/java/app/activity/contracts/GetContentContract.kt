package app.activity.contracts

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.runtime.ApplicationContextHolder

/**
 * An [ActivityResultContract] to prompt the user to select a content item. Returns the content
 * item's URI.
 */
class GetContentContract : ActivityResultContract<String, Uri?>() {

    override fun createIntent(context: ApplicationContextHolder, input: String): Intent {
        // The input is the MIME type filter. CATEGORY_OPENABLE limits results to items that can be
        // opened as a stream.
        return Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(input)
    }

    override fun getSynchronousResult(context: ApplicationContextHolder, input: String):
            SyncResult<Uri?>? = null

    override fun parseResult(intent: Intent?, resultCode: Int): Uri? {
        // Cancellation, any non-OK code, or a result without data all yield null.
        return if (resultCode == Activity.RESULT_OK) intent?.data else null
    }

}
