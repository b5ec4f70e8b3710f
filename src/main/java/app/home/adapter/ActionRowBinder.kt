/*
 * Wires the Top Views section's holder: the filter and search buttons get click handlers, the more
 * and filter buttons get a touch animation at scale 0.96, and the section view receives the home
 * callback. Data is bound later by a TopViewsBinder registered through holder.bind.
 */
package app.home.adapter

import app.client.SettingsStore
import app.ui.binding.TopViewsSectionBinding
import app.util.animateOnTouch
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.HomeItem

class ActionRowBinder(
    callback: HomeCallback,
    private val settings: SettingsStore,
) : (AdapterDelegateViewBindingViewHolder<HomeItem.GroupedItems, TopViewsSectionBinding>) -> Unit {
    /**
     * The HomeCallback is widened to HomeCallback, which the listeners and topViews receive.
     */
    private val callback: HomeCallback = callback

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<HomeItem.GroupedItems, TopViewsSectionBinding>): Unit = holder.binding.run {
        buttonFilter.setOnClickListener(FilterClickListener(settings, holder, callback, 0))
        // Search always opens the fixed section key top-views, whatever sort is selected.
        buttonSearch.setOnClickListener { callback.openSection("top-views") }
        buttonMore.animateOnTouch(0.96F)
        buttonFilter.animateOnTouch(0.96F)
        topViews.callback = callback
        holder.bind(
            TopViewsBinder(holder, settings)
        )
    }
}
