/*
 * Pushes the nested filter list of the current row into the inner adapter on every bind, and
 * ignores the payload list it is given.
 */
package ru.zenvavo.ui.preview.details.adapter

import app.ui.binding.ItemListHorizontalBinding
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class AdapterListUpdater(
    private val adapter: AsyncListDifferDelegationAdapter<DetailsItem>,
    private val delegate: a9.a_2<DetailsItem.ItemsList, ItemListHorizontalBinding>
) : (List<*>) -> Unit {

    override fun invoke(p1: List<*>) {
        // The inner differ adapter compares the new list with the old one asynchronously, so
        // unchanged filters keep their views.
        adapter.setItems(delegate.item.items)
    }
}
