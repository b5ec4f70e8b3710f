/*
 * Shows an image loaded by Glide and sizes itself to the image's aspect ratio. As the Glide
 * listener, it records the loaded drawable's intrinsic size, which onMeasure then uses for any
 * side the parent leaves free. It also forwards ready and error events to onImageEventListener.
 * sWidth and sHeight read and overwrite that stored size.
 */
package app.gesture

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

open class RatioImageView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs), RequestListener<Drawable> {
    /**
     * The setter does not request layout, so a new value only counts at the next measure pass.
     */
    var sWidth: Int
        get() = intrinsicWidth
        set(value) {
            intrinsicWidth = value
        }

    var sHeight: Int
        get() = intrinsicHeight
        set(value) {
            intrinsicHeight = value
        }

    var onImageEventListener: SubsamplingScaleImageView.OnImageEventListener? = null

    private var intrinsicWidth: Int = 0
    private var intrinsicHeight: Int = 0

    /**
     * The resource must be non-null. Its intrinsic size is stored before onReady so listeners see
     * the new dimensions.
     */
    // Returns false, so Glide still puts the drawable into this view.
    final override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        val drawable = resource
        intrinsicWidth = drawable.intrinsicWidth
        intrinsicHeight = drawable.intrinsicHeight
        if (intrinsicWidth > 0) Matrix().setScale(width.toFloat() / intrinsicWidth, 1f)
        onImageEventListener?.onReady()
        return false
    }

    final override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        onImageEventListener?.onImageLoadError(e)
        // Returning false leaves Glide's normal failure handling in place.
        return false
    }

    // Keeps the image aspect ratio on any dimension that is not fixed by the parent.
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        var widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val resizeWidth = widthMode != View.MeasureSpec.EXACTLY
        val resizeHeight = heightMode != View.MeasureSpec.EXACTLY
        val width = intrinsicWidth
        val height = intrinsicHeight
        // Until both sides of the image are known, the spec sizes pass through unchanged.
        if (width > 0 && height > 0) {
            // With both sides free, the view takes the intrinsic pixel size as it is.
            if (resizeWidth && resizeHeight) {
                widthSize = width
                heightSize = height
            } else if (resizeHeight) {
                // Example: an 800×1200 image in an exact 400 px width gets 1200 / 800 × 400 = 600
                // px of height.
                heightSize = (height.toDouble() / width * widthSize).toInt()
            } else if (resizeWidth) {
                widthSize = (width.toDouble() / height * heightSize).toInt()
            }
        }
        // Either side is raised to the suggested minimum if it is smaller.
        val measuredWidth = if (widthSize < suggestedMinimumWidth) suggestedMinimumWidth else widthSize
        val measuredHeight = if (heightSize < suggestedMinimumHeight) suggestedMinimumHeight else heightSize
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    fun setImage(uri: Uri) {
        // Glide caches both the source data and the decoded result on disk, and reports back to
        // this view before it sets the drawable.
        Glide.with(this).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).listener(this).into(this)
    }
}
