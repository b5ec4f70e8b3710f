/*
 * Listens to Glide loads of single viewer pages. When a page image loads, it wraps the view in an
 * ImageAttacher configured for the activity and stores it in the pager adapter under the page
 * position. It starts the activity's postponed enter transition when the initial page loads, or
 * when any load fails.
 */
package ru.zenvavo.ui.preview.image

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import viewer.ImageAttacher
import app.ui.animation.ImageViewerConfigurer

class ImageLoadListener(
    private val activity: ImageViewerActivity,
    private val imageView: ImageView,
    private val container: ViewGroup,
    private val pagerAdapter: ImageViewerActivity.ImagePagerAdapter,
    private val position: Int
) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        // put replaces any attacher already kept for this position; the adapter later destroys the
        // stored one in destroyItem.
        pagerAdapter.attachers.put(
            position,
            ImageAttacher(imageView, container).apply(ImageViewerConfigurer(activity))
        )

        // Only the page the viewer opened on starts the transition, so later pages loading do not
        // trigger it.
        if (position == activity.initialPos) activity.startPostponedEnterTransition()
        // Returning false lets Glide go on and set the drawable on its target as usual.
        return false
    }

    override fun onLoadFailed(
        error: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {
        // A failure starts the transition whatever the position, so the screen is not left waiting
        // for an image that will never arrive.
        activity.startPostponedEnterTransition()
        return false
    }
}
