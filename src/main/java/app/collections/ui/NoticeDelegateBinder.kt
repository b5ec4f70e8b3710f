/*
 * Registers a NoticeBinder for this placeholder scope through bind, and that binder applies the
 * notice styling.
 */
package app.collections.ui

import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemLabelBinding

object NoticeDelegateBinder : (AdapterDelegateScope<CollectionItem.Placeholder, ItemLabelBinding>) -> Unit {

    override fun invoke(binding: AdapterDelegateScope<CollectionItem.Placeholder, ItemLabelBinding>) {
        binding.bind(NoticeBinder(binding))
    }
}
