/*
 * Sets up the empty-state button row. The root gets a touch animation and calls the callback's
 * onItemClick when clicked, and an AddGroupButtonBinder for this scope is passed to its bind.
 */
package app.collections.ui

import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemButtonBinding
import app.ui.collections.ItemCallback
import app.util.animateOnTouch

class CollectionButtonBinder(
    private val callback: ItemCallback
) : (AdapterDelegateScope<CollectionItem.EmptyState, ItemButtonBinding>) -> Unit {
    override fun invoke(binding: AdapterDelegateScope<CollectionItem.EmptyState, ItemButtonBinding>) {
        binding.binding.root.animateOnTouch(0.97f)
        binding.binding.root.setOnClickListener {
            callback.onItemClick()
        }
        binding.bind(AddGroupButtonBinder(binding))
    }
}
