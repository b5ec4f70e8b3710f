/*
 * Inflates the rating statistics row and collects its views through a chain of required lookups in
 * a fixed order: counts, label, percent, progress, stars, stats and user vote layouts, then the
 * count, rating and user rating texts. The first lookup that yields null ends the chain, and a
 * NullPointerException names that id. On success the LinearLayout root and the found views are
 * returned in a RatingStatsBinding.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import ru.mangalib.lite.R
import app.ui.binding.RatingStatsBinding

@Suppress("unused")
object RatingStatsBinder : Function2<LayoutInflater, ViewGroup, RatingStatsBinding> {
	override fun invoke(p1: LayoutInflater, p2: ViewGroup): RatingStatsBinding {
		// Inflated without attaching; the parent is used only for layout params.
		val view = p1.inflate(R.layout.item_rating_stats, p2, false)
		// id of the view that is looked up next, reported if it is missing
		var id = R.id.layout_counts
		val countsLayout = z0_2.G(R.id.layout_counts, view) as LinearLayout?
		if (countsLayout != null) {
			id = R.id.layout_label
			val labelLayout = z0_2.G(R.id.layout_label, view) as LinearLayout?
			if (labelLayout != null) {
				id = R.id.layout_percent
				val percentLayout = z0_2.G(R.id.layout_percent, view) as LinearLayout?
				if (percentLayout != null) {
					id = R.id.layout_progress
					val progressLayout = z0_2.G(R.id.layout_progress, view) as LinearLayout?
					if (progressLayout != null) {
						id = R.id.layout_stars
						val starsLayout = z0_2.G(R.id.layout_stars, view) as LinearLayout?
						if (starsLayout != null) {
							id = R.id.layout_stats
							if ((z0_2.G(R.id.layout_stats, view) as LinearLayout?) != null) {
								id = R.id.layout_userVote
								val userVoteLayout = z0_2.G(R.id.layout_userVote, view) as LinearLayout?
								if (userVoteLayout != null) {
									id = R.id.textView_count
									val countText = z0_2.G(R.id.textView_count, view) as TextView?
									if (countText != null) {
										id = R.id.textView_rating
										val ratingText = z0_2.G(R.id.textView_rating, view) as TextView?
										if (ratingText != null) {
											id = R.id.textView_user_rating
											val userRatingText = z0_2.G(R.id.textView_user_rating, view) as TextView?
											if (userRatingText != null) {
												// Arguments follow the RatingStatsBinding
												// constructor order; the root cast throws
												// ClassCastException if the layout root is not a
												// LinearLayout.
												return RatingStatsBinding(
													view as LinearLayout, countsLayout, labelLayout, percentLayout, progressLayout,
													starsLayout, userVoteLayout, countText, ratingText, userRatingText
												)
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Ten ids are checked in turn; e.g. if textView_count is missing after all seven layouts
		// were found, id equals R.id.textView_count and neither rating text view is looked up.
		val resourceName = view.resources.getResourceName(id)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}
}
