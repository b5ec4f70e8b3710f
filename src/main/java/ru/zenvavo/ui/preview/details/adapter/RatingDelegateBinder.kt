package ru.zenvavo.ui.preview.details.adapter

import app.details.DetailsFragment
import app.ui.binding.RatingStatsBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ui.preview.PreviewFragment

class RatingDelegateBinder(
	private val clickListener: DetailsFragment
) : (AdapterDelegateViewBindingViewHolder<DetailsItem.VotesItem, RatingStatsBinding>) -> Unit {

	/**
	 * Sets the root click listener and registers RatingViewBinder to run on every bind of this
	 * holder.
	 */
	override fun invoke(p1: AdapterDelegateViewBindingViewHolder<DetailsItem.VotesItem, RatingStatsBinding>) {
		// A tap on the rating stats opens the rate sheet of the title page.
		p1.binding.root.setOnClickListener {
			(clickListener.requireParentFragment() as PreviewFragment).showRateDialog()
		}
		p1.bind(RatingViewBinder(p1))
	}
}
