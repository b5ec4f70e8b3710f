/*
 * Bottom sheet where the user picks a score by tapping stars, starting from the score passed in
 * its arguments. onViewBound seeds savedRating and rating, wires the header, cancel, apply and
 * star listeners, and draws the initial state. Every later change to rating is followed by a call
 * to updateRatingViews. That method recomputes the apply button, star tints, score box and score
 * text from rating and savedRating alone, so it can run any number of times.
 */
package ui.preview

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewbinding.ViewBinding
import app.ui.BaseBottomSheetFragment
import app.ui.binding.SheetRateBinding
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R
import app.util.ThemeUtils
import app.util.ViewEffects

class RateSheetFragment : BaseBottomSheetFragment<ViewBinding>() {

    companion object {
        const val REQUEST_CODE: Int = 0
    }

    /**
     * Current selection, where 0 means no score is chosen; star and header taps change it.
     */
    var rating: Int = 0
    /**
     * Score the sheet opened with, compared with rating to pick the apply button's label and
     * colour.
     */
    var savedRating: Int = 0
    var ratingListener: StatusIconResolver? = null

    init {
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.sheet_rate, container, false)
        // Fails at once with the resource name when the inflated layout lacks a required view.
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val buttonApply = root.findViewById<MaterialButton>(R.id.button_apply) ?: missing(R.id.button_apply)
        val buttonCancel = root.findViewById<MaterialButton>(R.id.button_cancel) ?: missing(R.id.button_cancel)
        val layoutHeader = root.findViewById<LinearLayout>(R.id.layout_header) ?: missing(R.id.layout_header)
        val layoutScore = root.findViewById<FrameLayout>(R.id.layout_score) ?: missing(R.id.layout_score)
        val layoutStars = root.findViewById<LinearLayout>(R.id.layout_stars) ?: missing(R.id.layout_stars)
        val textView = root.findViewById<TextView>(R.id.textView) ?: missing(R.id.textView)
        val textViewScore = root.findViewById<TextView>(R.id.textView_score) ?: missing(R.id.textView_score)
        return SheetRateBinding(
            root as LinearLayout,
            buttonApply,
            buttonCancel,
            layoutHeader,
            layoutScore,
            layoutStars,
            textViewScore,
        )
    }

    override fun onViewBound(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // A missing "score" argument means there is no prior rating, so both fields start at 0.
        savedRating = requireArguments().getInt("score", 0)
        rating = savedRating
        val n = binding as SheetRateBinding
        // Tapping the header clears the selection on screen only; nothing is reported until apply.
        n.layoutHeader.setOnClickListener {
            rating = 0
            updateRatingViews()
        }
        n.buttonCancel.setOnClickListener { dismiss() }
        // Hands the current rating, 0 if cleared, to ratingListener before closing; with no
        // listener set the choice is dropped.
        n.buttonApply.setOnClickListener {
            ratingListener?.onRated(rating)
            dismiss()
        }
        val layoutStars = n.layoutStars
        // Each star child gets a listener holding its position, so the order of stars in the
        // layout decides the score each one sets.
        for (index in 0 until layoutStars.childCount) {
            layoutStars.getChildAt(index).setOnClickListener(RatingStarClickListener(this, index))
        }
        updateRatingViews()
    }

    fun updateRatingViews() {
        val n = binding as SheetRateBinding
        val context = requireContext()

        // Red when a saved score exists and the selection is cleared or unchanged, since the
        // button then deletes the rating; saved 7 with rating 7 gives red, saved 7 with rating 5
        // gives the primary variant.
        val colorRes = if (savedRating > 0 && (rating <= 0 || savedRating == rating)) R.attr.red else R.attr.colorPrimaryVariant
        n.buttonApply.backgroundTintList = ColorStateList.valueOf(
            ThemeUtils.resolveThemeAttr(context, colorRes),
        )

        n.buttonApply.text = getString(
            if (savedRating > 0 && rating > 0 && savedRating != rating) {
                R.string.edit
            } else if (savedRating > 0) {
                R.string.delete_rating
            } else {
                R.string.rate
            },
        )

        val layoutStars = n.layoutStars
        for (index in 0 until layoutStars.childCount) {
            val child = layoutStars.getChildAt(index)
            if (child is ImageView) {
                // Stars up to the rating are lit: rating 3 tints indices 0, 1 and 2.
                val tintRes = if (index <= rating - 1) R.attr.colorPrimary else R.attr.textColorSecondary
                child.imageTintList = ColorStateList.valueOf(
                    ThemeUtils.resolveThemeAttr(requireContext(), tintRes),
                )
            }
        }

        // Score box bands: 7 and above is green, 1 to 4 is red, and 0, 5 and 6 stay neutral.
        val bgRes = when {
            rating > 6 -> R.attr.green
            rating in 1..4 -> R.attr.red
            else -> R.attr.colorBackgroundFill1
        }
        n.layoutScore.setBackgroundColor(
            ThemeUtils.resolveThemeAttr(context, bgRes),
        )

        val scoreText = if (rating > 0) rating.toString() else getString(R.string.put_a_rate)
        val textViewScore = n.textViewScore
        textViewScore.text = scoreText

        // White text on the green or red bands and secondary text otherwise; the same colour tints
        // the score badge below.
        val scoreColor = if (rating > 6 || rating in 1..4) {
            ContextCompat.getColor(requireContext(), R.color.white)
        } else {
            ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColorSecondary)
        }
        textViewScore.setTextColor(scoreColor)

        textViewScore.background = if (rating > 0) {
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_rating_score)?.also { drawable ->
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(scoreColor))
            }
        } else {
            null
        }

        val layoutParams = textViewScore.layoutParams
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the unrated prompt sizes to its text,
        // while a number gets a fixed 46dp square.
        layoutParams.width = if (rating > 0) ViewEffects.dpToPxInt(46) else -2
        layoutParams.height = if (rating > 0) ViewEffects.dpToPxInt(46) else -2

        textViewScore.typeface = ResourcesCompat.getFont(
            requireContext(),
            if (rating > 0) R.font.open_sans_semibold else R.font.open_sans,
        )
        textViewScore.textSize = if (rating > 0) 24.0f else 12.0f
    }

    override fun isFullScreen(): Boolean = true

    override val collapsedState: Int get() = 3

    override fun isWrapHeight(): Boolean = true

}
