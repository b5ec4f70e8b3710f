/*
 * Pages through the signed-in user's ban list as CatalogItems. The listing base class calls
 * loadItems with an offset. buildItems adds a Loading item after the rows while more pages remain,
 * and a Progress item while loading. emptyState returns null when there is no error message, so
 * only an error produces an empty-state list.
 */
package ru.zenvavo.ui.profile.bans

import auth.AuthManager
import catalogitems.CatalogItem
import cb.h_2
import listing.ListViewModel
import remote.CatalogConstants
import remote.RemoteSource

class BansViewModel(
    private val authManager: AuthManager,
    private val remoteSource: RemoteSource,
) : ListViewModel<CatalogItem>() {

    init {
        showEmpty(false)
    }

    override fun emptyState(errorState: h_2<Boolean, Boolean>, errorMessage: String?): List<Any?>? = buildList<Any?> {
        errorMessage?.let { add(CatalogItem.ErrorItem(it)) }
    }.takeUnless({ it.isEmpty() })

    override fun buildItems(items: List<CatalogItem>?, loading: Boolean, hasMore: Boolean): List<Any?> = buildList<Any?> {
        items?.let {
            addAll(it)
            if (hasMore) {
                add(CatalogItem.Loading)
            }
        }
        if (loading) {
            add(CatalogItem.Progress)
        }
    }

    override suspend fun loadItems(offset: Int): CatalogPayload {
        // This requires a signed-in user; when currentUser is null, the !! throws inside the load.
        val user = authManager.currentUser!!
        return remoteSource.userApi().getBans(offset, user.id, CatalogConstants.fields)
    }

    override fun getEmptyMessage() = "Ваш бан лист пуст \nВы ведёте себя хорошо \uD83D\uDE18 "
}
