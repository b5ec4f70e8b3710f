/*
 * Refreshes the Top Views section on each bind: the filter label follows the stored sort setting,
 * the illustration follows the item's hasMore flag, and sections are replaced only when needed.
 */
package app.home.adapter

import app.client.SettingsStore
import app.model.sort.SortType
import app.ui.binding.TopViewsSectionBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.items.HomeItem
import home.SectionData

class TopViewsBinder(
    private val holder: AdapterDelegateViewBindingViewHolder<HomeItem.GroupedItems, TopViewsSectionBinding>,
    private val settings: SettingsStore,
) : (List<Any>) -> Unit {
    override fun invoke(list: List<Any>): Unit = with(holder.binding) {
        // uppercase makes the lookup case-insensitive; a stored value naming no SortType constant
        // makes valueOf throw IllegalArgumentException.
        val sort = SortType.valueOf(settings.getCurrentlyReading().get().uppercase())

        buttonFilter.text = sort.label

        holder.item.let {
            val illustrationVisible = it.hasMore
            topViews.illustration = illustrationVisible
            // Sections are set on first bind or when a full rebind payload arrives
            if (topViews.sections.isNullOrEmpty() || list.lastOrNull() is Unit) {
                // The cast is unchecked at runtime, so a wrong element type fails only when the
                // sections are read.
                @Suppress("UNCHECKED_CAST")
                topViews.sections = it.groups as List<SectionData<HomeItem.MediaItem2>>
            }
        }
    }
}
