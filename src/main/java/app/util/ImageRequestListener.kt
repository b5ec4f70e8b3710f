/*
 * A Glide listener that puts placeholder_card into imageView when a load fails and leaves
 * successful loads to Glide.
 */
package app.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import ru.mangalib.lite.R

/** Shows the card placeholder in imageView when its image request fails. */
class ImageRequestListener(private val imageView: ImageView) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {
        imageView.setImageResource(R.drawable.placeholder_card)
        // Returning true marks the failure as handled, so Glide skips the target's own failure
        // handling.
        return true
    }

    /**
     * Returning false lets Glide set the drawable on its target as usual.
     */
    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean = false
}
