/*
 * Opens ImageViewerActivity on click, passing the displayText of every attachment in formats and
 * the start index, so the viewer gets the whole list and not just this image.
 */
package app.ui.sheet

import android.view.View
import ru.zenvavo.ui.preview.image.ImageViewerActivity

class ImageViewerClickListener(
    private val imageView: com.google.android.material.imageview.ShapeableImageView,
    private val formats: List<app.model.content.Attachment>,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        imageView.context.startActivity(
            ImageViewerActivity.IntentFactory.createIntent(
                imageView.context,
                ArrayList(formats.map { it.displayText }),
                position,
                false
            )
        )
    }
}
