package app.util

import com.bumptech.glide.request.RequestOptions

/** Glide options of the small image a card shows while its full image loads. */
object ImageOptions {
    /** The thumbnail is decoded at half the target size, so it arrives before the full image. */
    fun create(): RequestOptions = RequestOptions.sizeMultiplierOf(0.5f)
}
