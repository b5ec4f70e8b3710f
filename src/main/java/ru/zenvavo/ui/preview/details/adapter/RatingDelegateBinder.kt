package ru.zenvavo.ui.preview.details.adapter

import app.details.DetailsFragment
import app.ui.binding.RatingStatsBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class RatingDelegateBinder(
	private val clickListener: DetailsFragment
) : (AdapterDelegateViewBindingViewHolder<DetailsItem.VotesItem, RatingStatsBinding>) -> Unit {

	/**
	 * Sets the root click listener and registers RatingViewBinder to run on every bind of this
	 * holder.
	 */
	override fun invoke(p1: AdapterDelegateViewBindingViewHolder<DetailsItem.VotesItem, RatingStatsBinding>) {
		p1.binding.root.setOnClickListener(
			com.google.android.material.search.a_2(16, clickListener),
		)
		p1.bind(RatingViewBinder(p1))
	}
}
