/*
 * Used as the zoomer's update action; it hides the activity's views with animation, using the
 * activity's animateScale value.
 */
package app.ui.animation

import ru.zenvavo.ui.preview.image.ImageViewerActivity

class ImageViewerUpdateAction(private val activity: ImageViewerActivity) : Function0<Unit> {

    override fun invoke() {
        activity.animateVisibility(false, activity.animateScale)
    }
}
