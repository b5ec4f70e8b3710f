package images

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** Loads a remote image (cover, avatar) into an image view through Glide, bound to the view's lifecycle. */
object ImageLoader {
    @JvmStatic
    fun load(url: String?, imageView: ImageView) {
        Glide.with(imageView).load(url).into(imageView)
    }

    @JvmStatic
    fun loadImage(url: String?, imageView: ImageView) = load(url, imageView)

    /**
     * Loads a title's background image, bound to the fragment; the cover (fallbackUrl) stands in
     * when the background fails. crossFade fades the image in.
     */
    @JvmStatic
    fun loadBackground(imageView: ImageView, fragment: Fragment, url: String?, fallbackUrl: String?, crossFade: Boolean) {
        val request = Glide.with(fragment).load(url).error(Glide.with(fragment).load(fallbackUrl))
        (if (crossFade) request.transition(DrawableTransitionOptions.withCrossFade()) else request).into(imageView)
    }
}

// The plain and extension forms the callers write.
fun load(url: String?, imageView: ImageView) = ImageLoader.load(url, imageView)

fun loadImage(url: String?, imageView: ImageView) = ImageLoader.load(url, imageView)

fun ImageView.loadGlide(url: String?) = ImageLoader.load(url, this)

fun String.loadToThis(imageView: ImageView) = ImageLoader.load(this, imageView)
