/*
 * Sets up a team row once per holder. The root forwards clicks to the presenter through an
 * AdapterClickListener holding the holder, and PersonBinder becomes the holder's bind step.
 */
package ru.zenvavo.ui.preview.details.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.ItemTeamBinding
import app.details.DetailsPresenter
import app.ui.adapter2.AdapterClickListener

internal class PersonItemBinder(private val clickListener: DetailsPresenter) : (AdapterDelegateViewBindingViewHolder<DetailsItem.TeamItem, ItemTeamBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<DetailsItem.TeamItem, ItemTeamBinding>) {
        holder.binding.root.setOnClickListener(AdapterClickListener(clickListener, holder))
        holder.bind(PersonBinder(holder))
    }
}
