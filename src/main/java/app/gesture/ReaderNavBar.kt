/*
 * Builds an overlay bar for the reader: a red back button and a green next button, each 30% of the
 * screen wide, around a menu area that takes the rest and shows a label with an animated hand
 * pointer. The hand drawable's end callback drives the side buttons' pulse animations. Those
 * animators are kept so each new pulse cancels the previous one.
 */
package app.gesture

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.ui.colors.OutlineTextSpan
import app.util.ThemeUtils
import app.util.ViewEffects
import ru.mangalib.lite.R

class ReaderNavBar(context: Context) : LinearLayout(context, null, 0) {
    private val backButton: FrameLayout
    private val nextButton: FrameLayout
    private var pulseCount = 0
    private var backPulse: ValueAnimator? = null
    private var nextPulse: ValueAnimator? = null

    var onDismiss: (() -> Unit)? = null

    init {
        // Semi-transparent black behind all three areas.
        setBackgroundColor(0xB3000000.toInt())

        val screenWidth = context.getResources().getDisplayMetrics().widthPixels

        val themeRed = ThemeUtils.withAlpha(ThemeUtils.resolveThemeAttr(context, ru.mangalib.lite.R.attr.red), 0x78)
        val themeGreen = ThemeUtils.withAlpha(ThemeUtils.resolveThemeAttr(context, ru.mangalib.lite.R.attr.green), 0x78)
        backButton = createButton(themeRed, context.getString(R.string.back))
        nextButton = createButton(themeGreen, context.getString(R.string.next))

        // Example: a 1080 px wide screen gives 324 px per side button and leaves 432 px for the
        // menu through its weight of 1.
        val buttonWidth = (screenWidth * 0.3f).toInt()

        addView(backButton, buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT)

        val menuButton = FrameLayout(context).apply {
            addView(TextView(context).apply {
                text = SpannableStringBuilder(context.getString(R.string.menu)).apply {
                    setSpan(OutlineTextSpan(ViewEffects.dpToPx(2.5f)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                textSize = 17f
                typeface = ResourcesCompat.getFont(context, R.font.open_sans_semibold)
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
            }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            addView(ImageView(context).apply {
                imageTintList = ColorStateList.valueOf(Color.WHITE)
                setImageDrawable(HandPointerDrawable(context).apply {
                    // Pulses the side buttons once the hand animation has ended more than once.
                    onAnimationEnd = {
                        if (++pulseCount > 1) {
                            // Cancelling first keeps a single pulse animator per button, so fills
                            // from earlier passes do not overlap.
                            backPulse?.cancel()
                            nextPulse?.cancel()
                            // Both buttons get the same arguments so they pulse in step.
                            backPulse = ViewEffects.animateForegroundFill(
                                backButton,
                                0.08f,
                                0f,
                                Color.WHITE,
                                1500L
                            )
                            nextPulse = ViewEffects.animateForegroundFill(
                                nextButton,
                                0.08f,
                                0f,
                                Color.WHITE,
                                1500L
                            )
                        }
                    }
                })
            },
                FrameLayout.LayoutParams(ViewEffects.dpToPxInt(116), ViewEffects.dpToPxInt(116)).apply {
                    gravity = Gravity.CENTER
                    marginEnd = ViewEffects.dpToPxInt(1)
                    // topMargin pushes the centred hand down from the label's centre.
                    topMargin = ViewEffects.dpToPxInt(120)
                })
        }
        // Added between the two buttons. A width of 0 with weight 1 lets it fill what they leave.
        addView(menuButton, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 1f })
        addView(nextButton, buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Side buttons share the menu label's outlined white text style and differ only in label and
     * background colour.
     */
    private fun createButton(color: Int, label: String) = FrameLayout(context).apply {
        addView(TextView(context).apply {
            text = SpannableStringBuilder(label).apply {
                setSpan(OutlineTextSpan(ViewEffects.dpToPx(2.5f)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textSize = 17f
            typeface = ResourcesCompat.getFont(context, R.font.open_sans_semibold)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(color)
    }
}
