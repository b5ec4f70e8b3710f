/*
 * Launches the camera capture action with the target Uri as its output extra. Success is judged
 * only by RESULT_OK, and the returned intent is ignored because the photo is written to the Uri
 * that the caller passed in.
 */
package app.activity.contracts

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import app.runtime.ApplicationContextHolder

/**
 * An [ActivityResultContract] to take a photo and save it to a given [Uri].
 */
class TakePictureContract: ActivityResultContract<Uri, Boolean>() {

    override fun createIntent(context: ApplicationContextHolder, input: Uri): Intent {
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, input)
    }

    override fun getSynchronousResult(context: ApplicationContextHolder, input: Uri):
            SyncResult<Boolean>? = null

    override fun parseResult(intent: Intent?, resultCode: Int): Boolean {
        return resultCode == Activity.RESULT_OK
    }

}
