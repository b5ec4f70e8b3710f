/*
 * Sets up a person row. Clicks on the whole row go to a CallbackClickDispatcher built with
 * callback, the scope and kind 1, and per-item binding is handed to MangaSummaryBinder through
 * scope.bind.
 */
package app.ui.delegates2

import app.catalog.item.CatalogItem.PersonItem
import app.detail.MediaActionsListener
import app.adapter.AdapterDelegateScope
import app.ui.binding.PersonItemBinding

class SimpleClickBinder(
    private val callback: MediaActionsListener,
) : (AdapterDelegateScope<PersonItem, PersonItemBinding>) -> Unit {

    override fun invoke(scope: AdapterDelegateScope<PersonItem, PersonItemBinding>) {
        val binding = scope.binding
        val cb = callback

        val clickListener = CallbackClickDispatcher(cb, scope, 1)

        val rootView = binding.root

        rootView.setOnClickListener(clickListener)
        scope.bind(MangaSummaryBinder(scope))
    }
}
