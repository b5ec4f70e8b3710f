package ru.zenvavo.ui.preview.details.adapter

import a9.a_2
import app.ui.binding.ItemDetailsBodyBinding as ExpandableTextBinding
import app.details.DetailsPresenter
import details.DetailsPresenterImpl
import filter.ClickListener
import app.html.spans.HtmlConverter
import links.LinkMovementHelper

internal class ContentBinder(private val content: HtmlConverter, clickHandler: DetailsPresenterImpl) :
    (a_2<*, *>) -> Unit {

    private val clickHandler: DetailsPresenter = clickHandler

    override fun invoke(holder: a_2<*, *>) {
        (holder.b as ExpandableTextBinding).apply {
            button.setOnClickListener(ClickListener(holder, 1))
            // A TextView needs a movement method before link spans in its text react to taps.
            textView.movementMethod = LinkMovementHelper
        }
        holder.f(TagsViewBinder(holder, content, clickHandler))
    }

}
