/*
 * Base view model that turns a flag pair and an optional error message into the trailing list
 * items.
 */
package app.detail

import content.ContentViewModel

import app.catalog.item.CatalogItem

abstract class ErrorStateMapper<T : Any>() : ContentViewModel<T, CatalogItem>() {

    open val isRetryEnabled: Boolean = true

    open val isReloadEnabled: Boolean = true

    /**
     * A message always wins as a Label. Otherwise only errorState.first adds an item: a Spinner
     * carrying errorState.second when retry is enabled, or else the empty-message Label. When
     * neither applies, the list is empty.
     */
    override fun extraItems(errorState: Pair<Boolean, Boolean>, errorMessage: String?): List<CatalogItem> {
        return buildList {
            if (errorMessage != null) {
                add(CatalogItem.Label(errorMessage))
            } else if (errorState.first) {
                add(
                    if (isRetryEnabled) CatalogItem.Spinner(errorState.second, isReloadEnabled)
                    else CatalogItem.Label(getEmptyMessage())
                )
            }
        }
    }

}
