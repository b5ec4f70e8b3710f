/*
 * Prepares an expandable text body row once per holder. It wires the expand button to a
 * ClickListener bound to the holder and gives the text view LinkMovementHelper. It then registers
 * a TagsViewBinder, built from the HtmlConverter and presenter, as the holder's bind step.
 */
package ru.zenvavo.ui.preview.details.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.ItemDetailsBodyBinding as ExpandableTextBinding
import app.details.DetailsPresenter
import details.DetailsPresenterImpl
import filter.ClickListener
import app.html.spans.HtmlConverter
import app.text.LinkMovementHelper
import a9.a_2

internal class ContentBinder(private val content: HtmlConverter, clickHandler: DetailsPresenterImpl) :
    (a_2<*, *>) -> Unit {

    private val clickHandler: DetailsPresenter = clickHandler

    override fun invoke(holder: a_2<*, *>) {
        (holder.binding as ExpandableTextBinding).apply {
            buttonExpand.setOnClickListener(ClickListener(holder, 1))
            textView.movementMethod = LinkMovementHelper
        }
        // The cast's type arguments are not checked at runtime, so a FilterSection item is only
        // assumed here.
        @Suppress("UNCHECKED_CAST")
        holder.bind(TagsViewBinder(holder as AdapterDelegateViewBindingViewHolder<DetailsItem.FilterSection, ExpandableTextBinding>, content, clickHandler))
    }

}
