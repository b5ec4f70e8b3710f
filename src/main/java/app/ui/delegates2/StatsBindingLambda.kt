/*
 * Binds a catalog team row on each call and ignores the payload list. It sets the team name, loads
 * the cover, then fills three counters by their position in pairs.
 */
package app.ui.delegates2

import app.catalog.item.CatalogItem
import images.load
import app.ui.binding.CatalogTeamItemBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class StatsBindingLambda(
    private val holder: AdapterDelegateViewBindingViewHolder<CatalogItem.TeamItem, CatalogTeamItemBinding>
) : (List<Any?>) -> Unit {
    override fun invoke(it: List<Any?>) {
        val binding = holder.binding
        binding.textView.text = holder.item.team.name
        load(holder.item.team.cover, binding.imageView)
        // Indexes 0, 1 and 2 feed count, likes and subscribers. With a null pairs list, or one
        // holding two entries, the missing counters get null text.
        binding.textCount.text = holder.item.pairs?.getOrNull(0)?.first?.toString()
        binding.textLikes.text = holder.item.pairs?.getOrNull(1)?.first?.toString()
        binding.textSubscribers.text = holder.item.pairs?.getOrNull(2)?.first?.toString()
    }
}
