/*
 * A frame that holds one reader page's image view and picks the view type from the reading mode
 * and the load result. showImage makes sure the right child exists and then loads the URI into it.
 * The page setter passes page sizes to the vertical-mode views. applyFitType sets the scale bounds
 * and centre point, reading the aligned flag that onMeasure computes, so it only acts on that flag
 * as of the last measure pass. onMeasure follows FrameLayout's own pass, but in horizontal mode it
 * also keeps the page at least as tall as its parent.
 */
package ru.zenvavo.ui.reader.widgets

import android.content.Context
import android.graphics.PointF
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import manga.MangaPage

import app.util.parents

import app.reader.comments.PassThroughView
import app.reader.comments.ReaderPageImageView

import app.reader.webtoon.WebtoonRecyclerView
import app.reader.webtoon.ScalingPageView

import app.gesture.RatioImageView

class ReaderPageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Given to each image view when that view is created, so a later change does not reach a view
     * that already exists.
     */
    var onImageEventListener: SubsamplingScaleImageView.OnImageEventListener? = null
    var page: MangaPage? = null
        set(value) {
            field = value
            // Outside vertical mode, or for a null page, the value is only stored. A
            // ScalingPageView is laid out again only when its size changed. A WebtoonRecyclerView
            // is laid out again only while one of its old dimensions was zero, for example sWidth
            // 0 on its first page.
            if (vertical && value != null) {
                val view = contentView ?: return
                when {
                    view is ScalingPageView -> {
                        val oldWidth = view.pageWidth
                        val oldHeight = view.pageHeight
                        view.pageWidth = value.width
                        view.pageHeight = value.height
                        if (oldWidth == value.width && oldHeight == value.height) {
                            return
                        }
                    }
                    view is WebtoonRecyclerView -> {
                        val oldWidth = view.sWidth
                        val oldHeight = view.sHeight
                        view.sWidth = value.width
                        view.sHeight = value.height
                        if (oldWidth != 0 && oldHeight != 0) {
                            return
                        }
                    }
                    else -> return
                }
                view.requestLayout()
                view.invalidate()
            }
        }
    /**
     * Read when a child is created, so it must be set before showImage or ensureSubsamplingView
     * runs.
     */
    var vertical = false
    /**
     * Written by onMeasure and read by applyFitType to choose the height-fit branch.
     */
    var aligned = false
    var fitType = INITIAL_STATE
    var rtl = false

    var uri: Uri? = null
        private set

    /** The page's image view once created; the pager viewers read it to pan the image. */
    var contentView: View? = null
        private set

    /**
     * Reused list of children with MATCH_PARENT sizes, cleared at the start of every measure pass.
     */
    private val matchParentChildren = ArrayList<View>(1)

    /**
     * Height of the nearest RecyclerView ancestor, or the display height in pixels when there is
     * no such ancestor.
     */
    private val parentHeight: Int
        get() {
            val recyclerView = parents.firstNotNullOfOrNull { it as? RecyclerView }
            return recyclerView?.height ?: context.resources.displayMetrics.heightPixels
        }

    /**
     * An existing subsampling view is kept. Otherwise the current child is replaced with a
     * ScalingPageView in vertical mode or a ReaderPageImageView otherwise. Pan and zoom are turned
     * off in vertical mode.
     */
    fun ensureSubsamplingView() {
        val view = contentView
        if (view is SubsamplingScaleImageView) return

        removeView(view)
        val imageView = if (vertical) {
            ScalingPageView(context)
        } else {
            ReaderPageImageView(context, null)
        }

        imageView.setMinimumTileDpi(240)

        // A 2x maximum, the same upper bound that ScalingFrameLayout's pinch gesture clamps to.
        imageView.maxScale = 2f
        imageView.setDoubleTapZoomDuration(300)
        imageView.setOnImageEventListener(onImageEventListener)
        imageView.isPanEnabled = !vertical
        imageView.isZoomEnabled = !vertical
        imageView.setQuickScaleEnabled(false)

        this.contentView = imageView

        val params = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        addView(imageView, params)
    }

    /**
     * A failedToLoad value of 1 selects the alternate view, and an existing RatioImageView is
     * kept. Any other value selects the subsampling view.
     */
    fun showImage(uri: Uri, failedToLoad: Int) {
        this.uri = uri
        when (failedToLoad) {
            1 -> {
                val view = contentView
                if (view !is RatioImageView) {
                    removeView(view)
                    val imageView = if (vertical) {
                        WebtoonRecyclerView(context)
                    } else {
                        PassThroughView(context)
                    }
                    imageView.onImageEventListener = onImageEventListener
                    contentView = imageView
                    val params = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    params.gravity = Gravity.CENTER
                    addView(imageView, params)
                }
            }
            else -> {
                ensureSubsamplingView()
            }
        }
        // The URI is loaded into whichever child the branch above left in place.
        setImage(uri)
    }

    /**
     * Only the subsampling and RatioImageView kinds receive the URI. The view is still made
     * visible, which undoes a GONE set by recycleAndHide.
     */
    private fun setImage(uri: Uri) {
        contentView?.run {
            when (this) {
                is SubsamplingScaleImageView -> setImage(ImageSource.uri(uri))
                is RatioImageView -> setImage(uri)
            }
            visibility = View.VISIBLE
        }
    }

    /**
     * Releases the image but leaves the visibility as it is.
     */
    fun clearImage() {
        contentView?.run {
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
     * A blank page is set to GONE, so onMeasure skips it unless measureAllChildren is set.
     */
    fun recycleAndHide(isBlankPage: Boolean) {
        contentView?.run {
            when (this) {
                is SubsamplingScaleImageView -> recycle()
                is AppCompatImageView -> setImageDrawable(null)
            }
            visibility = if (isBlankPage) View.GONE else View.VISIBLE
        }
    }

    /**
     * fitType and rtl are stored even when there is no subsampling view to apply them to.
     */
    fun applyFitType(fitType: Int, isRtl: Boolean) {
        this.fitType = fitType
        rtl = isRtl

        val subsamplingView = contentView as? SubsamplingScaleImageView ?: return

        subsamplingView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
        // Height fit applies only to a horizontal ReaderPageImageView whose scaled image was
        // shorter than the parent. Example: a parent 2000 tall and sHeight 1000 give a scale of 2.
        // Because min and max are equal, zoom is fixed, and the image is anchored to the right
        // edge (x = sWidth) in RTL or to the left edge (x = 0) otherwise.
        if (subsamplingView is ReaderPageImageView && fitType == 1 && aligned) {
            val parentHeight = parentHeight

            if (subsamplingView.layoutParams.height != parentHeight) {
                val params = subsamplingView.layoutParams
                params.height = parentHeight

                subsamplingView.layoutParams = params
            }

            subsamplingView.minScale = parentHeight.toFloat() / subsamplingView.sHeight
            subsamplingView.maxScale = subsamplingView.minScale
            subsamplingView.setQuickScaleEnabled(true)
            subsamplingView.setScaleAndCenter(
                subsamplingView.minScale,
                PointF(
                    if (rtl) (subsamplingView.sWidth).toFloat() else 0f,
                    subsamplingView.sHeight / 2f
                )
            )
        } else {
            // Width fit. Example: width 1080 and sWidth 720 give a fixed scale of 1.5, centred
            // horizontally with the top of the image at y 0.
            if (subsamplingView.layoutParams.height != WRAP_CONTENT) {
                val params = subsamplingView.layoutParams
                params.height = WRAP_CONTENT

                subsamplingView.layoutParams = params
            }

            subsamplingView.minScale = subsamplingView.width.toFloat() / subsamplingView.sWidth
            subsamplingView.maxScale = subsamplingView.minScale
            subsamplingView.setQuickScaleEnabled(false)
            subsamplingView.setScaleAndCenter(
                subsamplingView.minScale,
                PointF(subsamplingView.sWidth / 2f, 0f)
            )
        }

        // Makes the changed layout height take effect.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = childCount

        // The second pass for MATCH_PARENT children is only needed when either spec is not
        // EXACTLY.
        val measureMatchParentChildren =
            MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ||
                    MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY

        matchParentChildren.clear()

        var maxHeight = 0
        var maxWidth = 0
        var childState = 0

        for (i in 0 until count) {
            val child = getChildAt(i)
            // GONE children are skipped unless measureAllChildren is set, so a hidden blank page
            // adds no size.
            if (measureAllChildren || child.visibility != GONE) {
                measureChildWithMargins(
                    child, widthMeasureSpec, 0, heightMeasureSpec, 0
                )
                val lp = child.layoutParams as LayoutParams
                maxWidth = maxOf(maxWidth, child.measuredWidth + lp.leftMargin + lp.rightMargin)
                maxHeight = maxOf(maxHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
                childState = combineMeasuredStates(childState, child.measuredState)
                if (measureMatchParentChildren) {
                    if (lp.width == MATCH_PARENT || lp.height == MATCH_PARENT) {
                        matchParentChildren.add(child)
                    }
                }
            }
        }

        // Account for padding too
        maxWidth += paddingLeft + paddingRight
        maxHeight += paddingTop + paddingBottom

        // Check against our minimum height and width
        maxHeight = maxOf(maxHeight, suggestedMinimumHeight)
        maxWidth = maxOf(maxWidth, suggestedMinimumWidth)

        // Check against our foreground's minimum height and width
        val drawable = foreground
        if (drawable != null) {
            maxHeight = maxOf(maxHeight, drawable.minimumHeight)
            maxWidth = maxOf(maxWidth, drawable.minimumWidth)
        }

        // In horizontal mode the page is at least as tall as the parent
        val minHeight: Int
        // For a subsampling view, the image height is scaled to this view's width from the last
        // layout. Example: sWidth 1000, sHeight 1500 and width 1080 give 1620, which is less than
        // a parent height of 2000, so aligned is true. Other views compare their measured height
        // instead.
        if (!vertical && contentView != null) {
            val parentHeight = parentHeight
            aligned = when (val img = contentView) {
                is SubsamplingScaleImageView -> (img.sHeight.toDouble() / img.sWidth * width).toInt() < parentHeight
                else -> img!!.measuredHeight < parentHeight
            }
            // The child's measured height or the parent height, whichever is larger.
            minHeight = maxOf(contentView!!.measuredHeight, parentHeight)
        } else {
            aligned = false
            minHeight = 0
        }

        // coerceAtLeast can make the height larger than an AT_MOST height spec allows.
        setMeasuredDimension(
            resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
            resolveSizeAndState(
                maxHeight, heightMeasureSpec, childState shl MEASURED_HEIGHT_STATE_SHIFT
            ).coerceAtLeast(minHeight)
        )

        val passChildren = matchParentChildren.size
        // As in FrameLayout, the second pass runs only when more than one child matches the
        // parent.
        if (passChildren > 1) {
            for (i in 0 until passChildren) {
                val child = matchParentChildren[i]
                val lp = child.layoutParams as MarginLayoutParams
                // A MATCH_PARENT side gets an exact size: this view's measured size minus padding
                // and margins, floored at 0.
                val childWidthMeasureSpec: Int = if (lp.width == MATCH_PARENT) {
                    val width = maxOf(
                        0,
                        measuredWidth - paddingLeft - paddingRight - lp.leftMargin - lp.rightMargin
                    )
                    MeasureSpec.makeMeasureSpec(width, EXACTLY)
                } else {
                    getChildMeasureSpec(
                        widthMeasureSpec,
                        paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin,
                        lp.width
                    )
                }
                val childHeightMeasureSpec: Int = if (lp.height == MATCH_PARENT) {
                    val height = maxOf(
                        0,
                        measuredHeight - paddingTop - paddingBottom - lp.topMargin - lp.bottomMargin
                    )
                    MeasureSpec.makeMeasureSpec(height, EXACTLY)
                } else {
                    getChildMeasureSpec(
                        heightMeasureSpec,
                        paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin,
                        lp.height
                    )
                }
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
            }
        }
    }

    companion object {
        /**
         * Default for fitType. Only the value 1 changes the branch in applyFitType.
         */
        const val INITIAL_STATE = 0
    }
}
