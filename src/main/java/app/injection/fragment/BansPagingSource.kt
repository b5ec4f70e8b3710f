/*
 * View model for the ban list. It starts the first load on construction and fetches each page from
 * the remote bans API for the signed-in user. It turns loaded items into rows, adding a footer or
 * empty marker as needed.
 */
package app.injection.fragment

import app.ui.adapter.BanItem
import session.AuthManager
import content.ContentViewModel
import content2.RemoteSource
import content2.SourceTypes

class BansPagingSource(
    private val authManager: AuthManager,
    private val remoteSource: RemoteSource,
) : ContentViewModel<BanItem, BanItem>() {

    init {
        load(false)
    }

    /**
     * Example: items [a, b] with hasNext gives [a, b, Footer]; null items with isEmpty gives
     * [Empty].
     */
    override fun buildItems(items: List<BanItem>?, isEmpty: Boolean, hasNext: Boolean): List<BanItem> = buildList {
        if (items != null) {
            addAll(items)
            if (hasNext) add(BanItem.Footer)
        }
        if (isEmpty) add(BanItem.Empty)
    }

    /**
     * Yields null instead of an empty list when there is no reason; errorState is not consulted.
     */
    override fun extraItems(errorState: Pair<Boolean, Boolean>, emptyReason: String?): List<BanItem>? = buildList {
        if (emptyReason != null) add(BanItem.Label(emptyReason))
    }.takeIf { it.isNotEmpty() }

    /**
     * Throws if no user is signed in, because of the non-null assertion on user.
     */
    override suspend fun fetchPage(page: Int) = remoteSource.bansApi
        .getBans(
            page,
            authManager.user!!.id,
            SourceTypes.defaultSourceType.code
        )

    override fun getEmptyMessage(): String =
        "Ваш бан лист пуст \nВы ведёте себя хорошо 😘 "

}
