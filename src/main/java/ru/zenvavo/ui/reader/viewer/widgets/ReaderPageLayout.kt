/*
 * Hosts one image child for a reader page inside a FrameLayout and swaps that child between a
 * tiled SubsamplingScaleImageView subclass and a ReaderImageView-style view. The vertical flag
 * picks webtoon or paged classes, so it must be set before loadImage or initTileView runs.
 * loadImage makes sure the right child exists and then hands it the uri. The page setter pushes
 * page dimensions into vertical children so they can size themselves before decoding. onMeasure
 * follows FrameLayout measuring, but in paged mode it stretches the height to at least the
 * enclosing list or screen height.
 */
package ru.zenvavo.ui.reader.viewer.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewParent
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import image.ReaderImageView

import pages.ReaderPage

import paged.PagedImageView
import paged.PagedTileView

import webtoon.WebtoonImageView
import webtoon.WebtoonTileView

class ReaderPageLayout(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, DEFAULT_FLAGS) {

    /**
     * Recorded by loadImage before the child is chosen; nothing here clears it.
     */
    var uri: Uri? = null
        private set
    /**
     * The single hosted child, replaced by loadImage and initTileView; null until one of them
     * runs.
     */
    private var imageView: View? = null
    /**
     * Read only when a child is created, so assigning it later does not reach a child that already
     * exists.
     */
    var onImageEventListener: SubsamplingScaleImageView.OnImageEventListener? = null

    /**
     * Reused across measure passes and cleared at the start of each one, holding children that
     * need a second exact measure.
     */
    private val matchParentChildren: MutableList<View> = ArrayList(1)

    var vertical: Boolean = false

    /**
     * The value is always stored, but sizes are pushed to the child only in vertical mode with a
     * non-null page and a webtoon child.
     */
    var page: ReaderPage? = null
        set(value) {
            field = value
            if (vertical && value != null) {
                imageView?.run {
                    val imageView = this
                    val page = value
                    when (imageView) {
                        is WebtoonTileView -> {
                            val oldPageWidth = imageView.getPageWidth()
                            val oldPageHeight = imageView.getPageHeight()
                            imageView.setPageWidth(page.width)
                            imageView.setPageHeight(page.height)
                            // A relayout is requested only on a real size change; for example
                            // 800x1200 followed by 800x1300 triggers one, while the same size
                            // twice does not.
                            if (oldPageWidth != page.width || oldPageHeight != page.height) {
                                imageView.requestLayout()
                                imageView.invalidate()
                            }
                        }
                        is WebtoonImageView -> {
                            val oldPageWidth = imageView.getSWidth()
                            val oldPageHeight = imageView.getSHeight()
                            imageView.setSWidth(page.width)
                            imageView.setSHeight(page.height)
                            // Here a relayout happens only when the old size was unset: 0x0
                            // followed by 800x1200 relays out, but 800x1200 followed by 800x1300
                            // only stores the new values.
                            if (oldPageWidth == 0 || oldPageHeight == 0) {
                                imageView.requestLayout()
                                imageView.invalidate()
                            }
                        }
                    }
                }
            }
        }

    fun loadImage(uri: Uri, webtoonLoadType: Int) {
        this.uri = uri

        if (webtoonLoadType == 1) {
            // An existing ReaderImageView is kept as is, even if vertical has changed since it was
            // created.
            if (imageView !is ReaderImageView) {
                removeView(imageView)
                imageView = if (vertical) {
                    WebtoonImageView(context)
                } else {
                    PagedImageView(context)
                }.run {
                    setOnImageEventListener(this@ReaderPageLayout.onImageEventListener)
                    addView(this, LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { gravity = Gravity.CENTER })
                    this
                }
            }
        } else {
            initTileView()
        }
        // Runs on both paths, so the uri goes to whichever child is now in place.
        setImage(uri)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = childCount
        // As in FrameLayout, match-parent children are remeasured only when at least one dimension
        // is not EXACTLY.
        val measureMatchParentChildren = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ||
            MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
        var maxHeight: Int
        var maxWidth: Int
        var childState = 0

        maxWidth = 0
        maxHeight = 0
        matchParentChildren.clear()

        for (i in 0 until count) {
            val child = getChildAt(i)
            // GONE children are skipped unless FrameLayout's measureAllChildren is set.
            if (!measureAllChildren && child.visibility == View.GONE) continue

            val maxWidth2 = maxWidth
            val maxHeight2 = maxHeight
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as LayoutParams
            maxWidth = (maxWidth2).coerceAtLeast(child.measuredWidth + lp.leftMargin + lp.rightMargin)
            maxHeight = (maxHeight2).coerceAtLeast(child.measuredHeight + lp.topMargin + lp.bottomMargin)
            childState = combineMeasuredStates(childState, child.measuredState)
            if (measureMatchParentChildren && (lp.width == LayoutParams.MATCH_PARENT ||
                    lp.height == LayoutParams.MATCH_PARENT)
            ) {
                matchParentChildren.add(child)
            }
        }

        // Account for padding too
        maxWidth += paddingLeft + paddingRight
        maxHeight += paddingTop + paddingBottom

        // Check against minimum height and width
        maxHeight = maxHeight.coerceAtLeast(suggestedMinimumHeight)
        maxWidth = maxWidth.coerceAtLeast(suggestedMinimumWidth)

        val drawable: Drawable? = foreground
        if (drawable != null) {
            maxHeight = maxHeight.coerceAtLeast(drawable.minimumHeight)
            maxWidth = maxWidth.coerceAtLeast(drawable.minimumWidth)
        }

        val immutableImageView = imageView

        // In paged mode the height becomes the larger of the child's height and the viewport
        // height; for example a child of 900 px inside a 1600 px RecyclerView gives 1600. The
        // child's measuredHeight is current because it was measured in the loop above.
        val scrollViewLimit = if (vertical.not() && immutableImageView != null) {
            val height = immutableImageView.measuredHeight
            // Nearest RecyclerView among the ancestors
            val listView = sequence<ViewParent> {
                // Walks the ancestors lazily, so the search stops at the first RecyclerView found.
                var current: ViewParent? = parent
                while (current != null) {
                    yield(current)
                    current = current.parent
                }
            }.firstOrNull { it is RecyclerView } as RecyclerView?
            val listHeight = listView?.height
                ?: context.resources.displayMetrics.heightPixels
            // With no RecyclerView ancestor, the display height in pixels is the fallback.
            height.coerceAtLeast(listHeight)
        } else {
            0
        }

        val measuredWidth = resolveSizeAndState(maxWidth, widthMeasureSpec, childState)
        val measuredHeight = resolveSizeAndState(maxHeight, heightMeasureSpec, childState shl MEASURED_HEIGHT_STATE_SHIFT)
        // The viewport limit is applied after resolveSizeAndState, so it can exceed what
        // heightMeasureSpec allows.
        setMeasuredDimension(measuredWidth, maxOf(measuredHeight, scrollViewLimit))

        val count2 = matchParentChildren.size
        // Matches FrameLayout: a lone match-parent child keeps its first measure, and several are
        // remeasured against this view's final size.
        if (count2 > 1) {
            for (i in 0 until count2) {
                val child = matchParentChildren[i]
                val lp = child.layoutParams as MarginLayoutParams

                val childWidthMeasureSpec = if (lp.width == MATCH_PARENT) {
                    val width = this.measuredWidth - paddingLeft - paddingRight - lp.leftMargin - lp.rightMargin
                    MeasureSpec.makeMeasureSpec(width.coerceAtLeast(0), MeasureSpec.EXACTLY)
                } else {
                    getChildMeasureSpec(
                        widthMeasureSpec, paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin, lp.width,
                    )
                }
                val childHeightMeasureSpec = if (lp.height == MATCH_PARENT) {
                    // measuredHeight already includes the viewport limit, so match-parent children
                    // are stretched to the enlarged height.
                    val height = this.measuredHeight - paddingTop - paddingBottom - lp.topMargin - lp.bottomMargin
                    MeasureSpec.makeMeasureSpec(height.coerceAtLeast(0), MeasureSpec.EXACTLY)
                } else {
                    getChildMeasureSpec(
                        heightMeasureSpec, paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin, lp.height,
                    )
                }

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
            }
        }
    }

    /**
     * Each type gets the uri in its own form, and the child is made visible again, which undoes a
     * setImageHidden(true).
     */
    private fun setImage(uri: Uri) {
        imageView?.run {
            when (this) {
                is SubsamplingScaleImageView -> setImage(ImageSource.uri(uri))
                is ReaderImageView -> setImage(uri)
            }
            visibility = View.VISIBLE
        }
    }

    /**
     * Frees the current image without changing visibility; another loadImage is needed to show
     * something again.
     */
    fun recycleImage() {
        imageView?.run {
            when (this) {
                is SubsamplingScaleImageView -> {
                    recycle()
                    invalidate()
                }
                is AppCompatImageView -> setImageDrawable(null)
            }
        }
    }

    /**
     * Returns early when a tiled child already exists, so its settings and class stay as they are
     * even if vertical has changed.
     */
    fun initTileView() {
        if (imageView is SubsamplingScaleImageView) return

        removeView(imageView)
        imageView = if (vertical) {
            WebtoonTileView(context)
        } else {
            PagedTileView(context)
        }.apply {
            // Tiles are decoded at no less than 180 dpi, with zoom capped at 2x and a double-tap
            // zoom animation of 260 ms.
            setMinimumTileDpi(180)
            setMaxScale(2F)
            setDoubleTapZoomDuration(260)
            setOnImageEventListener(this@ReaderPageLayout.onImageEventListener)
            // Panning, zooming and quick scale are turned off on this view.
            isPanEnabled = false
            isZoomEnabled = false
            isQuickScaleEnabled = false
        }
        addView(imageView, LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { gravity = Gravity.CENTER })
    }

    /**
     * The image is released whether hiding or showing, so showing again only restores visibility;
     * loadImage must be called to redisplay content.
     */
    fun setImageHidden(hidden: Boolean) {
        imageView?.run {
            when (this) {
                is SubsamplingScaleImageView -> recycle()
                is AppCompatImageView -> setImageDrawable(null)
            }
            visibility = if (hidden) View.GONE else View.VISIBLE
        }
    }

    private companion object {
        /**
         * Passed as defStyleAttr to FrameLayout, so no default style attribute is applied.
         */
        const val DEFAULT_FLAGS = 0
    }
}
