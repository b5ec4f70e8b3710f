/*
 * Receives the result of an image-picking activity and, when it returns RESULT_OK with a data URI,
 * launches the fragment's backgroundCropper on that image with a fixed 1450×540 crop, so picking
 * and cropping run one after the other.
 */
package app.settings

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions

/**
 * Передаёт выбранное изображение на обрезку фона 1450×540.
 */
class CoverCropCallback(private val fragment: EditInformationFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val imageUri = result.data?.data
            // A cancelled pick or a result without a URI stops here, and no crop is started.
            if (imageUri != null) {
                val bgPicWidth = 1450

                val bgPicHeight = 540

                val rawOptions = CropImageOptions().apply {
                    aspectRatioX = bgPicWidth
                    aspectRatioY = bgPicHeight
                    outputRequestWidth = bgPicWidth
                    outputRequestHeight = bgPicHeight
                    // The frame is locked to 1450:540, which is 145:54, about 2.69 units wide for
                    // each unit of height.
                    fixAspectRatio = true
                    multiTouchEnabled = true
                }
                val opts = CropImageContractOptions(imageUri, rawOptions)
                fragment.backgroundCropper.launch(opts)
            }
        }
    }

}
