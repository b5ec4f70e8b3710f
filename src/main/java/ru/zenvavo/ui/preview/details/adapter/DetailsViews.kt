/*
 * Builds the small views used by the details rows in code: fixed-height text cells, rounded
 * progress rows and outlined chips, plus a scroll-arrows listener for a button pair. Sizes are
 * given in dp and converted to pixels. Where a color argument is null, the builder either resolves
 * a theme attribute from the context or keeps the view's default. No builder adds its result to a
 * parent.
 */
package ru.zenvavo.ui.preview.details.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.progressindicator.LinearProgressIndicator
import app.ui.adapter2.ScrollArrowsListener
import ru.zenvavo.ui.widgets.LibChipGroup
import ru.mangalib.lite.R
import app.util.StringUtils.capitalize
import app.util.dpToPx
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import androidx.core.content.res.ResourcesCompat

object DetailsViews {

    /**
     * ScrollArrowsListener receives button2 first, then button1, with the flag true.
     */
    fun createButtonPair(button1: MaterialButton,  button2: MaterialButton): ScrollArrowsListener {
        return ScrollArrowsListener(button2, button1, true)
    }

    /**
     * Returns a 24 dp tall container holding one vertically centred indicator, with progress set
     * animated. A null color falls back to colorPrimaryLighten.
     */
    fun createProgressRow(context: Context, progress: Int, color: Int? = null): FrameLayout {
        val layout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                24.dpToPxInt()
            )
        }
        LinearProgressIndicator(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                topMargin = 1.dpToPxInt()
            }
            setIndicatorColor(color ?: resolveThemeAttr(context, R.attr.colorPrimaryLighten))
            trackColor = resolveThemeAttr(context, R.attr.colorBackgroundFill3)
            trackThickness = 6.dpToPxInt()
            // Half the thickness rounds the track ends; integer division means an odd pixel
            // thickness rounds down.
            trackCornerRadius = trackThickness / 2
            setProgressCompat(progress, true)
            layout.addView(this)
        }
        return layout
    }

    fun createTextView(context: Context, text: String, color: Int? = null): TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                24.dpToPxInt()
            )
            typeface = ResourcesCompat.getFont(this.context, R.font.open_sans)
            gravity = Gravity.CENTER_VERTICAL
            textSize = 13.0f
            this.text = text
            // With no color, the TextView keeps its default text color.
            color?.let { setTextColor(color) }
        }
    }

    fun createDefaultChip(context: Context, text: String, group: LibChipGroup, listener: View.OnClickListener? = null): Chip {
        return createChip(context, text, group, null, null, listener)
    }

    fun createChip(context: Context, text: String, group: LibChipGroup, textColor: Int?,
                   strokeColor: Int?, listener: View.OnClickListener? = null
    ): Chip {
        // attachToRoot is false, so the chip is not yet in group; ChipsBinder adds chips through
        // setChips.
        return (LayoutInflater.from(context).inflate(R.layout.item_chip_tag, group, false) as Chip).apply {
            this.text = capitalize(text)
            textColor?.let { setTextColor(it) }
            // withAlpha takes 0–255: a text color gives a fill at alpha 20, otherwise
            // colorBackgroundFill3 at alpha 9.
            setChipBackgroundColor(textColor?.let(ColorStateList::valueOf)?.withAlpha(20)
                ?: ColorStateList.valueOf(
                    resolveThemeAttr(
                        context,
                        R.attr.colorBackgroundFill3
                    )
                ).withAlpha(9)
            )
            chipStrokeWidth = 1.0f.dpToPx()
            setChipStrokeColor(ColorStateList.valueOf(strokeColor ?: resolveThemeAttr(context, R.attr.dividerColor)))
            setOnClickListener(listener)
            isCheckable = false
        }
    }
}
