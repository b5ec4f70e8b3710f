/*
 * Sets the sheet's rating from a tapped star, so index 2 gives rating 3, then has the sheet redraw
 * its views.
 */
package ui.preview

import android.view.View

class RatingStarClickListener(
    private val owner: RateSheetFragment,
    private val index: Int,
) : View.OnClickListener {

    // Tapping the already selected star clears the rating.
    override fun onClick(v: View) {
        val obfuscatedOrExisting = index + 1
        owner.rating = if (owner.rating == obfuscatedOrExisting) 0 else obfuscatedOrExisting
        owner.updateRatingViews()
    }

}
