/*
 * Builds the reader's bottom overlay as a vertical stack: a page counter, a page slider and a row
 * of four icon buttons. All of these are created in code, except the slider, which is inflated.
 * One LayoutTransition animates every visibility change of these children, and its duration is
 * switched between the normal value, zero and a shortened slider fade. updatePageProgress feeds
 * the counter and the slider and hides the slider whenever the page changes. setBarsVisible and
 * restoreVisibility show or hide groups of views, guarded by sliderEnabled and suppressAutoHide.
 * Touch and transition events go to listeners that receive this bar.
 */
package ru.zenvavo.ui.reader.widgets

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import ui.animation.Interpolators
import app.gesture.BottomBarSliderListener
import app.gesture.BottomBarTransitionListener
import app.gesture.FadeScrollAnimatorFactory
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import ru.mangalib.lite.R
import app.util.contextDpToPxInt
import app.util.resolveThemeAttr

@SuppressLint("ObjectAnimatorBinding")
class ReaderBottomBar(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, DEFAULT_STYLE) {

    companion object {
        const val DEFAULT_STYLE = 0
    }

    /**
     * Base duration in milliseconds for the layout transition. setBarsVisible swaps in 0 for
     * instant changes, and the slider fade uses 55% of it.
     */
    private val animDuration = resources.getInteger(R.integer.reader_anim_duration).toLong()
    /**
     * Created by FadeScrollAnimatorFactory on first use only; getFadeOutAnimator casts the value
     * to ObjectAnimator.
     */
    private val fadeOut = lazy(FadeScrollAnimatorFactory)
    /**
     * A shared animator with no target, used for APPEARING and DISAPPEARING. LayoutTransition
     * clones it for each child and sets that child as the target.
     */
    private val defaultAnimator = ObjectAnimator.ofPropertyValuesHolder(
        null as Any?,
        PropertyValuesHolder.ofInt("scrollY", 0, 1)
    )

    /**
     * Records whether the slider should be shown. setBarsVisible and restoreVisibility touch the
     * slider only while it is true, and updatePageProgress clears it on every page change.
     */
    private var sliderEnabled = false
    /**
     * While true, setBarsVisible changes the page text and slider even without changeViews, and
     * updatePageProgress keeps the page text hidden. restoreVisibility resets it to false.
     */
    var suppressAutoHide = false
    /**
     * Starts at -1, so the first updatePageProgress call with any other page counts as a change
     * and hides the slider.
     */
    var currentPage = -1
    var onHide: (() -> Unit)? = null
    var onShow: (() -> Unit)? = null
    var onPageChanged: ((Int) -> Unit)? = null

    var sliderRtl: Boolean = false
        set(value) {
            // Assigning the current value does nothing, so until true is first assigned the slider
            // keeps the direction it was inflated with.
            if (field != value) {
                field = value
                slider.layoutDirection =
                    if (value) View.LAYOUT_DIRECTION_RTL
                    else View.LAYOUT_DIRECTION_LTR
            }
        }

    private fun getFadeOutAnimator() = fadeOut.value as ObjectAnimator
    private fun setSliderEnabled(enabled: Boolean) {
        sliderEnabled = enabled
        val duration = animDuration
        // While the buttons stay visible, the slider disappears with a shorter fade-out animation.
        if (!enabled && isButtonsVisible()) {
            layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, getFadeOutAnimator())
            // Example: with animDuration 300, the fade lasts (300 * 0.55).toLong() = 165 ms.
            layoutTransition.setDuration(LayoutTransition.DISAPPEARING, (duration * .55f).toLong())
        }
        val vis = if (enabled) View.VISIBLE else View.GONE
        slider.visibility = vis
        // The defaults are put back straight after the visibility change, so later disappearances
        // of any child again use defaultAnimator and the full duration.
        if (!enabled && isButtonsVisible()) {
            layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, defaultAnimator)
            layoutTransition.setDuration(LayoutTransition.DISAPPEARING, duration)
        }
    }

    /**
     * changeViews or suppressAutoHide decides whether the page text and slider follow visible;
     * buttonsLayout always follows it. instant sets the duration of every transition type to zero,
     * and it stays zero until a later call sets it again.
     */
    fun setBarsVisible(visible: Boolean, changeViews: Boolean, instant: Boolean) {
        layoutTransition.setDuration(if (instant) 0L else animDuration)
        if (changeViews || suppressAutoHide) {
            textViewPage.visibility = if (visible) View.VISIBLE else View.GONE
            if (sliderEnabled) {
                slider.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
        buttonsLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE reads as hidden here. setSliderEnabled and
     * updatePageProgress branch on this result.
     */
    fun isButtonsVisible() = buttonsLayout.visibility == View.VISIBLE

    @SuppressLint("SetTextI18n")
    fun updatePageProgress(currentPage: Int, totalPages: Int, autoHide: Boolean) {
        // Written as given, e.g. "5 / 120", with no check of currentPage against totalPages.
        textViewPage.text = "$currentPage / $totalPages"
        // The range is reset only for a positive total that differs from valueTo. A single page
        // gets 0 to 1 so that valueFrom stays below valueTo; e.g. 1 page gives 0..1 and 120 pages
        // give 1..120.
        if (totalPages > 0 && slider.valueTo.toInt() != totalPages) {
            slider.valueFrom = if (totalPages > 1) 1f else 0f
            slider.valueTo = totalPages.toFloat()
        }
        // A new page hides the slider, while repeating the same page leaves it as it is.
        if (this.currentPage != currentPage) {
            setSliderEnabled(false)
            this.currentPage = currentPage
        }
        slider.value = currentPage.toFloat()
        // Acts only while the buttons are hidden. A known total (not -1) without suppression shows
        // the page text with the full duration; otherwise the text is hidden, e.g. when totalPages
        // is -1.
        if (autoHide && !isButtonsVisible()) {
            if (totalPages != -1 && !suppressAutoHide) {
                layoutTransition.setDuration(animDuration)
            }
            val vis = if (totalPages != -1 && !suppressAutoHide) View.VISIBLE else View.GONE
            textViewPage.visibility = vis
        }
    }

    val textViewPage: TextView

    val slider: Slider

    /**
     * Row that holds the four buttons; its visibility is what isButtonsVisible reports.
     */
    val buttonsLayout: LinearLayout

    /**
     * Each button gets an equal share of the row from weight 1 in createButton. The comments icon
     * is 14dp and the others are 16dp.
     */
    val chaptersButton: MaterialButton
    val bookmarkButton: MaterialButton
    val commentsButton: MaterialButton
    val settingsButton: MaterialButton

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        chaptersButton = createButton(R.drawable.ic_list_ol, context.contextDpToPxInt(16))
        bookmarkButton = createButton(R.drawable.ic_bookmark, context.contextDpToPxInt(16))
        commentsButton = createButton(R.drawable.ic_comment, context.contextDpToPxInt(14))
        settingsButton = createButton(R.drawable.ic_gear, context.contextDpToPxInt(16))
        // Only the bottom padding keeps its default. The text reads "0 / 0" until
        // updatePageProgress runs.
        textViewPage = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = context.contextDpToPxInt(12) }
            setPadding(
                context.contextDpToPxInt(22),
                context.contextDpToPxInt(16),
                context.contextDpToPxInt(22),
                paddingBottom
            )
            typeface = ResourcesCompat.getFont(context, R.font.open_sans_bold)
            setShadowLayer(3f, 1f, 1f, Color.BLACK)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            textSize = 11f
            text = "0 / 0"
        }
        // Inflating with this as parent but without attaching gives the view LinearLayout params.
        // The cast to MarginLayoutParams below relies on them, and addView attaches the view
        // later.
        val sliderView = LayoutInflater.from(context).inflate(R.layout.item_slider, this, false)
            ?: throw NullPointerException("rootView")
        slider = (sliderView as Slider).apply {
            (layoutParams as MarginLayoutParams).apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                bottomMargin = context.contextDpToPxInt(4)
            }.also { layoutParams = it }
            background = ContextCompat.getDrawable(this.context, R.drawable.bg_reader_slider)
            // An alpha of 229 out of 255, about 90% opaque, over the theme's colorForeground; the
            // buttons row uses the same tint.
            backgroundTintList = ColorStateList
                .valueOf(this.context.resolveThemeAttr(R.attr.colorForeground))
                .withAlpha(229)
            // If the thumb drawable cannot be loaded, the slider keeps its default thumb.
            ContextCompat.getDrawable(this.context, R.drawable.ic_picker_thumb)?.also { drawable ->
                drawable.setTint(this.context.resolveThemeAttr(R.attr.colorOnBackground))
                setCustomThumbDrawable(drawable)
            }
            // Slider touch events go to BottomBarSliderListener, which is handed this bar.
            addOnSliderTouchListener(BottomBarSliderListener(this@ReaderBottomBar))
        }
        buttonsLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                context.resources.getDimension(R.dimen.reader_bottom_bar).toInt()
            ).apply { bottomMargin = context.contextDpToPxInt(6) }
            background = ContextCompat.getDrawable(context, R.drawable.bottombar_reader)
            backgroundTintList = ColorStateList
                .valueOf(context.resolveThemeAttr(R.attr.colorForeground))
                .withAlpha(229)
            orientation = HORIZONTAL
            addView(chaptersButton)
            addView(bookmarkButton)
            addView(commentsButton)
            addView(settingsButton)
        }

        // The vertical orientation stacks the children top to bottom in this order: page text,
        // slider, buttons.
        addView(textViewPage)
        addView(slider)
        addView(buttonsLayout)

        // sliderEnabled is still false here, so the slider starts GONE. This happens before the
        // LayoutTransition is installed, so the hide is not animated.
        slider.visibility = if (sliderEnabled) VISIBLE else GONE

        // LayoutTransition sets each clone's target and reads the start and end values from the
        // child, so these 0 to 1 ranges are only initial values.
        val changingAnimator = ObjectAnimator.ofPropertyValuesHolder(
            null as Any?,
            PropertyValuesHolder.ofInt("top", 0, 1),
            PropertyValuesHolder.ofInt("bottom", 0, 1),
            PropertyValuesHolder.ofInt("scrollY", 0, 1)
        )

        LayoutTransition().apply {
            // CHANGING is off by default. Enabling it also animates children whose bounds move for
            // reasons other than a sibling appearing or disappearing.
            enableTransitionType(LayoutTransition.CHANGING)
            setAnimator(LayoutTransition.APPEARING, defaultAnimator)
            setAnimator(LayoutTransition.DISAPPEARING, defaultAnimator)
            setAnimator(LayoutTransition.CHANGE_APPEARING, changingAnimator)
            setAnimator(LayoutTransition.CHANGE_DISAPPEARING, changingAnimator)
            setAnimator(LayoutTransition.CHANGING, changingAnimator)
            setInterpolator(LayoutTransition.APPEARING, Interpolators.DEFAULT)
            setInterpolator(LayoutTransition.DISAPPEARING, Interpolators.DEFAULT)
            setInterpolator(LayoutTransition.CHANGE_APPEARING, Interpolators.DEFAULT)
            setInterpolator(
                LayoutTransition.CHANGE_DISAPPEARING,
                Interpolators.DEFAULT
            )
            setInterpolator(LayoutTransition.CHANGING, Interpolators.DEFAULT)
            // Zero delays make the appearing, disappearing and changing animations run together
            // instead of being staggered by the framework's default delays.
            setStartDelay(LayoutTransition.APPEARING, 0L)
            setStartDelay(LayoutTransition.DISAPPEARING, 0L)
            setStartDelay(LayoutTransition.CHANGE_APPEARING, 0L)
            setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0L)
            setStartDelay(LayoutTransition.CHANGING, 0L)
            setLayoutTransition(this)
        }

        // Must come after setLayoutTransition because layoutTransition reads the transition just
        // installed. It sets the base duration for every transition type.
        layoutTransition.setDuration(animDuration)
        // Transition start and end events go to BottomBarTransitionListener, which is handed this
        // bar.
        layoutTransition.addTransitionListener(BottomBarTransitionListener(this))

    }

    /**
     * With visible false, it brings back the page text and, when enabled, the slider. With true,
     * it leaves the views alone. In both cases suppressAutoHide is cleared.
     */
    fun restoreVisibility(visible: Boolean) {
        if (!visible) {
            if (textViewPage.visibility != View.VISIBLE)
                textViewPage.visibility = View.VISIBLE
            if (sliderEnabled) {
                if (slider.visibility != View.VISIBLE)
                    slider.visibility = View.VISIBLE
            }
        }
        suppressAutoHide = false
    }

    /**
     * Makes a flat, icon-only button. Width 0 with weight 1 shares the row equally. Ripple,
     * background, insets, press animator and minimum width are removed so that only the tinted
     * icon shows.
     */
    fun createButton(@DrawableRes resId: Int, iconSize: Int): MaterialButton {
        val dp8toPx = context.contextDpToPxInt(8)

        return MaterialButton(context, null).apply {
            layoutParams = LayoutParams(
                0,
                LayoutParams.MATCH_PARENT
            ).apply { weight = 1f }
            setPadding(dp8toPx, paddingTop, dp8toPx, paddingBottom)
            setIconResource(resId)
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
            iconTint = ColorStateList.valueOf(
                context.resolveThemeAttr(R.attr.textColor)
            )
            iconPadding = 0
            this.iconSize = iconSize
            rippleColor = null
            stateListAnimator = null
            background = null
            insetTop = 0
            insetBottom = 0
            minWidth = 0
        }
    }

    /** Whether the page slider is in use (set through setSliderEnabled). */
    val isSliderEnabled: Boolean get() = sliderEnabled
}
