/*
 * Attaches a click handler to the root of a show-more-similar row. A tap reaches the details
 * presenter through CallbackClickListener with code 1, while FooterBinder uses code 0.
 */
package ru.zenvavo.ui.preview.details.adapter

import a9.a_2
import app.ui.binding.ItemShowMoreSimilarBinding
import app.details.DetailsPresenter
import app.ui.adapter2.CallbackClickListener

/**
 * The cast throws ClassCastException unless holder.binding is an ItemShowMoreSimilarBinding.
 */
internal class ClickableActionBinder(private val clickListener: DetailsPresenter) : (a_2<*, *>) -> Unit {
    override fun invoke(holder: a_2<*, *>) {
        (holder.binding as ItemShowMoreSimilarBinding).root.setOnClickListener(CallbackClickListener(clickListener, 1))
    }
}
