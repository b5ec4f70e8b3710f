/*
 * Configures an image zoomer for the viewer activity, giving it the update action, timing, scale
 * factor and event callbacks, all bound to the same activity.
 */
package app.ui.animation

import ru.zenvavo.ui.preview.image.ImageViewerActivity

class ImageViewerConfigurer(private val activity: ImageViewerActivity) : Function1<ImageZoomer, Unit> {

    override fun invoke(zoomer: ImageZoomer) {
        zoomer.updateAction = ImageViewerUpdateAction(activity)
        zoomer.animationDuration = 300L
        zoomer.scaleFactor = 1.14f
        zoomer.listener = ImageViewerCallbacks(activity)
    }
}
