/*
 * Sets up a filter row holder once at creation. It wires a long-click handler that reaches the
 * presenter and registers FilterItemBinder to run on each bind.
 */
package ru.zenvavo.ui.preview.details.adapter

import androidx.lifecycle.LifecycleOwner
import app.ui.binding.DetailsInfoBinding
import app.sort.AdapterLongClickListener
import app.details.DetailsPresenter
import app.client.SettingsStore
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class FilterSectionBinder(
    private val lifecycleOwner: LifecycleOwner,
    private val flowPreferences: SettingsStore,
    private val callback: DetailsPresenter
    ): (a9.a_2<DetailsItem.FilterItem, DetailsInfoBinding>) -> Unit {

    override fun invoke(p1: a9.a_2<DetailsItem.FilterItem, DetailsInfoBinding>) {
        p1.binding.root.setOnLongClickListener(AdapterLongClickListener(1, p1, callback))
        // The binder receives the holder itself, so it reads the item current at each bind rather
        // than at creation.
        p1.bind(FilterItemBinder(p1, flowPreferences, lifecycleOwner))
    }
}
