package app.collections.ui

import app.adapter.AdapterDelegateScope
import app.ui.binding.ButtonItemBinding
import app.ui.collections.ItemCallback
import app.util.animateOnTouch

class CollectionButtonBinder(
    private val callback: ItemCallback
) : (AdapterDelegateScope<*, ButtonItemBinding>) -> Unit {
    /**
     * Runs once per scope; every click calls onItemClick, whatever item is bound.
     */
    override fun invoke(binding: AdapterDelegateScope<*, ButtonItemBinding>) {
        binding.binding.root.animateOnTouch(0.97f)
        binding.binding.root.setOnClickListener {
            callback.onItemClick()
        }
        binding.bind(AddGroupButtonBinder(binding))
    }
}
