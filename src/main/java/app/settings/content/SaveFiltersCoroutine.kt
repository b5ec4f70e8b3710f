/*
 * Sends the user's genre selections from the view model's filters state to the remote source, then
 * signals saveResults.
 */
package app.settings.content

import app.errors.ToastException
import content2.SourceTypes
import filters.FilterItem
import app.display.ContentFilter

suspend fun ContentFilterViewModel.saveFiltersCoroutine() {
    try {
        // One entry per selected id of every genre item that has a selection
        val content = buildList {
            addAll(
                filters.value?.filterIsInstance<FilterItem.GenreFilterItem>()
                    ?.filter { !it.selectedIds.isNullOrEmpty() }
                    ?.flatMap { item ->
                        item.selectedIds.orEmpty().map {
                            // A genre with id "12" and selected ids 3 and 5 yields
                            // ContentFilter(3, type, 12) and ContentFilter(5, type, 12). A
                            // non-numeric id throws, and the catch below handles it.
                            ContentFilter(it, item.type, item.filter.id.toInt())
                        }
                    }.orEmpty()
            )
        }
        remoteSource.searchApi.setContentFilter(
            token = SourceTypes.defaultSourceType.code,
            userId = authManager.user!!.id,
            filters = content
        )
        // Reached only if setContentFilter did not throw, so this signal means the save call
        // completed.
        saveResults.send(Unit)
    } catch (t: Throwable) {
        if (t is ToastException) errors.send(t.toast)
        t.printStackTrace()
    }
}
