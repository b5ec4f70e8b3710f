package ru.zenvavo.ui.preview.details.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.ItemShowMoreSimilarBinding
import app.details.DetailsPresenter
import app.ui.adapter2.CallbackClickListener

/**
 * The cast throws ClassCastException unless holder.binding is an ItemShowMoreSimilarBinding.
 */
internal class ClickableActionBinder(private val clickListener: DetailsPresenter) : (AdapterDelegateViewBindingViewHolder<*, *>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<*, *>) {
        (holder.binding as ItemShowMoreSimilarBinding).root.setOnClickListener(CallbackClickListener(clickListener, 1))
    }
}
