/*
 * Applies a subscription result to the row's person. It sets the favourite flag, creating
 * FavouriteData if there is none, updates the second stats pair and then restyles the subscribe
 * button.
 */
package app.ui.delegates2

import app.catalog.item.CatalogItem.PersonItem
import app.adapter.AdapterDelegateScope
import app.ui.binding.FranchiseItemBinding
import ru.zenvavo.client.model.FavouriteData

class FavouriteStateUpdater(
    private val scope: AdapterDelegateScope<PersonItem, FranchiseItemBinding>,
) : (Triple<Boolean, String, Int>) -> Unit {

    override fun invoke(page: Triple<Boolean, String, Int>) {
        val holder = scope
        val data = holder.item
        val person = data.person
        var favourite = person.favourite
        val isSubscribed = page.first
        if (favourite == null) {
            favourite = FavouriteData(person.id, person.model, isSubscribed)
            person.favourite = favourite
        } else {
            favourite.isSubscribed = isSubscribed
        }
        val stats = person.extraPairs
        val size = stats?.size ?: 0
        if (size > 1) {
            val stats = person.extraPairs
            // The Triple is read as (subscribed, label, count). For example, page (true, "subs",
            // 5) sets stats[1] to (5, "subs") when there are at least two pairs; with fewer pairs
            // the list is left unchanged.
            stats?.set(1, Pair(page.third, page.second))
        }
        SubscriptionItemBinder.bindSubscription(holder)
    }
}
