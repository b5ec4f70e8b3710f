package app.injection.fragment

import app.ui.adapter.BanItem
import session.AuthManager
import content.ContentViewModel
import content2.RemoteSource
import content2.SourceTypes

class BansPagingSource(
    private val authManager: AuthManager,
    private val remoteSource: RemoteSource,
) : ContentViewModel<BanItem>() {

    init {
        load(false)
    }

    /**
     * Footer only follows real items with more pages. Empty is added whether or not items exist.
     */
    override fun build(items: List<BanItem>?, isEmpty: Boolean, hasNext: Boolean): List<BanItem> = buildList {
        if (items != null) {
            addAll(items)
            if (hasNext) add(BanItem.Footer)
        }
        if (isEmpty) add(BanItem.Empty)
    }

    /**
     * Gives null rather than an empty list when there is no reason.
     */
    override fun ext(errorState: Pair<Throwable, AuthManager?>, emptyReason: String?): List<BanItem>? = buildList {
        if (emptyReason != null) add(BanItem.Label(emptyReason))
    }.takeIf { it.isNotEmpty() }

    /**
     * Throws if no user is signed in.
     */
    override suspend fun loadPage(page: Int) = remoteSource.bansApi
        .getBans(
            page,
            authManager.user!!.id,
            SourceTypes.defaultSourceType.type
        )

    override val emptyMessage: String
        get() = "Ваш бан лист пуст \nВы ведёте себя хорошо 😘 "

}
