/*
 * Opens the image viewer when a gallery tile is tapped, passing every attachment's displayText in
 * gallery order and this tile's index, so the viewer starts at the tapped image.
 */
package app.gallery

import android.view.View
import ru.zenvavo.ui.preview.image.ImageViewerActivity

class ImageClickListener(
    private val gallery: ImageGalleryView,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = gallery.getContext()
        context.startActivity(
            ImageViewerActivity.IntentFactory.createIntent(
                gallery.getContext(),
                ArrayList(gallery.imageFormats!!.map { it.displayText }),
                position,
                false
            )
        )
    }
}
