package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import android.view.View
import ru.mangalib.lite.R
import app.ui.binding.RatingStatsBinding

@Suppress("unused")
object RatingStatsBinder : Function2<LayoutInflater, ViewGroup, RatingStatsBinding> {
	override fun invoke(p1: LayoutInflater, p2: ViewGroup): RatingStatsBinding {
		val view = p1.inflate(R.layout.item_rating_stats, p2, false)
		// id of the view that is looked up next, reported if it is missing
		var id = R.id.layout_counts
		val countsLayout = ViewBindings.findChildViewById<View>(view, R.id.layout_counts) as LinearLayout?
		if (countsLayout != null) {
			id = R.id.layout_label
			val labelLayout = ViewBindings.findChildViewById<View>(view, R.id.layout_label) as LinearLayout?
			if (labelLayout != null) {
				id = R.id.layout_percent
				val percentLayout = ViewBindings.findChildViewById<View>(view, R.id.layout_percent) as LinearLayout?
				if (percentLayout != null) {
					id = R.id.layout_progress
					val progressLayout = ViewBindings.findChildViewById<View>(view, R.id.layout_progress) as LinearLayout?
					if (progressLayout != null) {
						id = R.id.layout_stars
						val starsLayout = ViewBindings.findChildViewById<View>(view, R.id.layout_stars) as LinearLayout?
						if (starsLayout != null) {
							id = R.id.layout_stats
							// Only checked for presence. A layout without layout_stats still fails
							// here, though the binding keeps no reference to it.
							if ((ViewBindings.findChildViewById<View>(view, R.id.layout_stats) as LinearLayout?) != null) {
								id = R.id.layout_userVote
								val userVoteLayout = ViewBindings.findChildViewById<View>(view, R.id.layout_userVote) as LinearLayout?
								if (userVoteLayout != null) {
									id = R.id.textView_count
									val countText = ViewBindings.findChildViewById<View>(view, R.id.textView_count) as TextView?
									if (countText != null) {
										id = R.id.textView_rating
										val ratingText = ViewBindings.findChildViewById<View>(view, R.id.textView_rating) as TextView?
										if (ratingText != null) {
											id = R.id.textView_user_rating
											val userRatingText = ViewBindings.findChildViewById<View>(view, R.id.textView_user_rating) as TextView?
											if (userRatingText != null) {
												// The root must be a LinearLayout, or the cast
												// throws ClassCastException.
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
		// id holds the last id tried, which is the one that came back null.
		val resourceName = view.resources.getResourceName(id)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}
}
