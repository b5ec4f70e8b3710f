/*
 * Fills the rating statistics card for a VotesItem. It sets the average, vote count and the user's
 * own vote, then builds one row per rating tag across five parallel containers: label, star icon,
 * coloured bar, percent and count. Index i in each container belongs to the same tag.
 */
package ru.zenvavo.ui.preview.details.adapter

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.binding.RatingStatsBinding
import app.util.ViewEffects
import app.util.resolveThemeAttr
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.mangalib.lite.R

class RatingViewBinder(
	private val viewHolder: AdapterDelegateViewBindingViewHolder<DetailsItem.VotesItem, RatingStatsBinding>
) : (List<*>) -> Unit {

	/**
	 * Texts refresh on every bind, and the per-tag rows are cleared and rebuilt for the bound item.
	 */
	override fun invoke(p1: List<*>) {
		with(viewHolder) {
			val b = binding
			val item = item
			val range = item.range
			// When range is null the card shows "0.0" and hides the user-vote row, because third
			// is then null as well.
			b.ratingText.text = range?.first ?: "0.0"
			b.votesText.text = item.votes
			val userVote = range?.third
			b.layoutUserVote.isVisible = userVote != null
			b.userVoteText.text = userVote?.toString()
			val tagContainer = b.tagContainer
			tagContainer.removeAllViews()
			b.starContainer.removeAllViews()
			b.barContainer.removeAllViews()
			b.percentContainer.removeAllViews()
			b.countContainer.removeAllViews()
			if (tagContainer.childCount <= 0) {
				item.items.forEach { tag ->
					val textView = DetailsViews.createTextView(context, tag.name, null)
					tagContainer.addView(textView)
					val starView = ImageView(context).apply {
						layoutParams = LinearLayout.LayoutParams(
							ViewEffects.dpToPxInt(14),
							ViewEffects.dpToPxInt(24),
						)
						setImageResource(R.drawable.ic_star)
						imageTintList = ColorStateList.valueOf(context.resolveThemeAttr(R.attr.textColor))
						alpha = 0.4f
					}
					b.starContainer.addView(starView)
					val count = tag.value
					// Truncates toward zero, e.g. 42.7 gives a bar value of 42.
					val progress = count.toFloat().toInt()
					// Tag names "1" to "10" get fixed colours, other numeric names get gray_600,
					// and non-numeric names pass a null colour to the row.
					val color = tag.name.toIntOrNull()?.let {
						when (it) {
							1 -> -2996179
							2 -> -2989011
							3 -> -2981842
							4 -> -2974932
							5 -> -2902228
							6 -> -2960850
							7 -> -4730323
							8 -> -6500051
							9 -> -8334803
							10 -> -10170067
							else -> ContextCompat.getColor(context, R.color.gray_600)
						}
					}
					val progressBar = DetailsViews.createProgressRow(context, progress, color)
					b.barContainer.addView(progressBar)
					val percentView = DetailsViews.createTextView(context, "$count%", null)
					b.percentContainer.addView(percentView)
					val countColor = context.resolveThemeAttr(R.attr.textColorSecondary)
					val countView = DetailsViews.createTextView(
						context,
						tag.count.toString(),
						countColor,
					)
					b.countContainer.addView(countView)
				}
			}
		}
	}
}
