package images

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads a remote image (cover, avatar) into an image view through Glide, bound to the view's lifecycle. */
object ImageLoader {
    @JvmStatic
    fun load(url: String?, imageView: ImageView) {
        Glide.with(imageView).load(url).into(imageView)
    }

    @JvmStatic
    fun loadImage(url: String?, imageView: ImageView) = load(url, imageView)
}

// The plain and extension forms the callers write.
fun load(url: String?, imageView: ImageView) = ImageLoader.load(url, imageView)

fun loadImage(url: String?, imageView: ImageView) = ImageLoader.load(url, imageView)

fun ImageView.loadGlide(url: String?) = ImageLoader.load(url, this)

fun String.loadToThis(imageView: ImageView) = ImageLoader.load(this, imageView)
