/*
 * Receives the result of an image-picking activity and, when it returns RESULT_OK with a data URI,
 * launches the fragment's avatarCropper on that image with a fixed 140×140 crop, so picking and
 * cropping run one after the other.
 */
package app.settings

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions

/**
 * Передаёт выбранное изображение на обрезку аватара 140×140.
 */
class AvatarCropCallback(private val fragment: EditInformationFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val imageUri = result.data?.data
            // A cancelled pick or a result without a URI stops here, and nothing is launched.
            if (imageUri != null) {
                val profilePicSize = 140

                val rawOptions = CropImageOptions().apply {
                    aspectRatioX = profilePicSize
                    aspectRatioY = profilePicSize
                    outputRequestWidth = profilePicSize
                    outputRequestHeight = profilePicSize
                    // The aspect ratio 140:140 is 1:1, so the crop frame stays square while the
                    // output asks for 140×140 pixels.
                    fixAspectRatio = true
                    multiTouchEnabled = true
                }
                val opts = CropImageContractOptions(imageUri, rawOptions)
                fragment.avatarCropper.launch(opts)
            }
        }
    }

}
