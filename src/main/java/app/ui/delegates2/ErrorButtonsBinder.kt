/*
 * Wires the error row's retry and downloads buttons to the same onRetry handler and gives both the
 * same touch scale animation. It then passes the row's item binding to ErrorStateBinder through
 * scope.bind.
 */
package app.ui.delegates2

import app.adapter.AdapterDelegateScope
import app.catalog.item.CatalogItem
import app.ui.binding.ErrorItemBinding
import app.util.animateOnTouch
import ui.util.BackPressHandler

class ErrorButtonsBinder(
    private val onRetry: BackPressHandler,
) : (AdapterDelegateScope<CatalogItem.Spinner, ErrorItemBinding>) -> Unit {

    override fun invoke(scope: AdapterDelegateScope<CatalogItem.Spinner, ErrorItemBinding>) {
        val binding = scope.binding
        val cb = onRetry

        val btnRetry = binding.retryButton
        // Retry gets an ExpandToggleListener that also receives the scope, while downloads gets a
        // SimpleClickListener holding only the handler; both use kind 0.
        btnRetry.setOnClickListener(ExpandToggleListener(scope, cb, 0))

        val listener = SimpleClickListener(cb, 0)

        val btnDownloads = binding.downloadsButton

        btnDownloads.setOnClickListener(listener)
        btnRetry.animateOnTouch(scale = 0.97f)
        btnDownloads.animateOnTouch(scale = 0.97f)
        scope.bind(ErrorStateBinder(scope))
    }
}
