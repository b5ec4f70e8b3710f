/*
 * Binder for person rows in the details list: the whole row becomes clickable through
 * FilterClickListener, and AuthorsBinder fills the row contents on each bind.
 */
package ru.zenvavo.ui.preview.details.adapter

import app.details.DetailsPresenter
import app.ui.adapter2.FilterClickListener
import app.ui.binding.PreviewPersonBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class ClickableItemBinder(
	private val onItemClick: DetailsPresenter,
) : (AdapterDelegateViewBindingViewHolder<DetailsItem, PreviewPersonBinding>) -> Unit {

	override fun invoke(p1: AdapterDelegateViewBindingViewHolder<DetailsItem, PreviewPersonBinding>) {
		p1.binding.root.setOnClickListener(FilterClickListener(p1, onItemClick, 3))
		p1.bind(AuthorsBinder(p1, onItemClick))
	}
}
