package ru.zenvavo.ui.settings.ignore

import ignorelist.IgnoredItem
import remote.SiteConfig

internal class LoadCoroutine(
    private val more: Boolean,
    private val model: IgnoreListViewModel
) {

    suspend operator fun invoke() {
        if (more) {
            // The page number advances before the request, so this call fetches the next page.
            model.page++
        }

        val response = model.remoteSource.userApi()
            .getIgnoredUsers(
                model.page,
                model.authManager.user!!.id,
                SiteConfig.siteId,
                model.searchQuery.value
            )
        // A failed request shows Empty and leaves the stored users unchanged.
        if (response == null) {
            model.items.value = mutableListOf(IgnoredItem.Empty(model.searchQuery.value == null))
            return
        }

        // If no earlier pages are stored, appending gives null and the list shows Empty.
        var list: List<Any>? = response.first
        if (more) {
            // Appending a page needs the pages loaded before it
            list = model.ignoredUsers.value?.let { users -> users + response.first }
        }

        model.ignoredUsers.value = list
        model.loadingMore.value = response.second
        model.publishItems()
    }
}
