/*
 * Gives each add-card row a root click listener of type 0, which passes the row's CardAdd rowIndex
 * to the callback's add.
 */
package app.collections.ui

import app.adapter.AdapterDelegateScope
import app.ui.binding.FrameBinding
import app.ui.collections.ItemCallback

class CardClickBinder(
    private val callback: ItemCallback
) : (AdapterDelegateScope<*, FrameBinding>) -> Unit {
    override fun invoke(binding: AdapterDelegateScope<*, FrameBinding>) {
        binding.binding.root.setOnClickListener(CallbackClickListener(callback, binding, 0))

    }


}
