/*
 * Rebinds a franchise row from its PersonItem: the name, then the first stats pair as count and
 * label, then the subscribe button through SubscriptionItemBinder.bindSubscription.
 */
package app.ui.delegates2

import app.catalog.item.CatalogItem.PersonItem
import app.adapter.AdapterDelegateScope
import app.ui.binding.FranchiseItemBinding

class CountsBinder(
    private val scope: AdapterDelegateScope<PersonItem, FranchiseItemBinding>,
) : (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {
        val holder = scope
        val binding = holder.binding
        val data = holder.item
        val data1 = data.person
        val textNameView = binding.textView
        val name = data1.name
        textNameView.setText(name)
        val stats = data1.extraPairs
        // A missing or empty stats list leaves both count texts as they were; for example,
        // extraPairs [(12, "titles")] shows "12" and "titles".
        val first = stats?.getOrNull(0)
        first?.let { (v1, v2) ->
            binding.textViewCount.setText(v1.toString())
            binding.textViewCountLabel.setText(v2)
        }
        SubscriptionItemBinder.bindSubscription(holder)
    }
}
