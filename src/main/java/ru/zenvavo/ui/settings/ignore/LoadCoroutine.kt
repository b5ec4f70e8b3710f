/*
 * Fetches one page of ignored users for the current user and search query. It then updates the
 * model's page, user list and loadingMore flag and republishes its items.
 */
package ru.zenvavo.ui.settings.ignore

import ignorelist.IgnoredItem
import remote.SiteConfig

internal class LoadCoroutine(
    private val more: Boolean,
    private val model: IgnoreListViewModel
) {

    suspend operator fun invoke() {
        // The page number advances only once the next page has loaded.
        val page = if (more) model.page + 1 else model.page

        val response = model.remoteSource.userApi()
            .getIgnoredUsers(
                page,
                model.authManager.user!!.id,
                SiteConfig.siteId,
                model.searchQuery.value
            )
        // A null response replaces items with Empty directly, leaving page, ignoredUsers and
        // loadingMore as they were.
        if (response == null) {
            model.items.value = mutableListOf(IgnoredItem.Empty(model.searchQuery.value == null))
            return
        }
        model.page = page

        var list: List<Any>? = response.first
        if (more) {
            // Appending a page needs the pages loaded before it
            list = model.ignoredUsers.value?.let { users -> users + response.first }
        }

        model.ignoredUsers.value = list
        // When true, publishItems adds a LoadingMore item after the list.
        model.loadingMore.value = response.second
        model.publishItems()
    }
}
