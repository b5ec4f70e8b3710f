package ru.zenvavo.ui.preview.details.adapter

import app.ui.binding.ItemListHorizontalBinding

class AdapterListUpdater(
    private val adapter: z8.d_2<DetailsItem>,
    private val delegate: a9.a_2<DetailsItem.ItemsList, ItemListHorizontalBinding>
) : (List<*>) -> Unit {

    /**
     * The payload is ignored, and the adapter always receives the bound item's full list.
     */
    override fun invoke(p1: List<*>) {
        adapter.c(delegate.h().items)
    }
}
