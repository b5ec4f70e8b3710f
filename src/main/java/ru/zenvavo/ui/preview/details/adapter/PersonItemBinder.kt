package ru.zenvavo.ui.preview.details.adapter

import a9.a_2
import app.ui.binding.ItemTeamBinding
import app.details.DetailsPresenter
import app.ui.adapter2.AdapterClickListener

internal class PersonItemBinder(private val clickListener: DetailsPresenter) : (a_2<DetailsItem.TeamItem2, ItemTeamBinding>) -> Unit {
    override fun invoke(holder: a_2<DetailsItem.TeamItem2, ItemTeamBinding>) {
        // The listener is given the holder itself rather than a fixed item.
        holder.b.root.setOnClickListener(AdapterClickListener(clickListener, holder))
        // Click wiring is set here; PersonBinder fills text and image.
        holder.f(PersonBinder(holder))
    }
}
