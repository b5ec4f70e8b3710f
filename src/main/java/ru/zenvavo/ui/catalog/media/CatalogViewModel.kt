/*
 * Backs the media catalog screen: it reads cached lists and bookmarks for the current content type
 * in the background, then starts the first page load. Each page request joins the sort, extra and
 * search values into one query string. When the user is authorized, the request also carries the
 * site's bookmarks. Results become a header, media rows and an optional footer.
 */
package ru.zenvavo.ui.catalog.media

import ef.CatalogBaseViewModel
import ge.AuthManager
import gf.CatalogItem
import gg.ContentCache
import he.ContentType
import he.RemoteSource
import hf.CatalogDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import oi.LiveValue
import ru.zenvavo.ui.base.model.ContentMediaItem
import wd.SortDirection
import ye.launchOn

class CatalogViewModel(
    private val remoteSource: RemoteSource,
    private val authManager: AuthManager,
    private val contentCache: ContentCache
) : CatalogBaseViewModel<ContentMediaItem>(), CatalogDelegate {
    override val lists = MutableStateFlow<List<Any>?>(null)

    override val itemsState = MutableStateFlow<List<Any>?>(null)
    override val extraParams = LiveValue<String>()
    val sortBy = LiveValue<String>()
    val sortType = LiveValue<SortDirection>()
    val sections = arrayListOf(ContentType.defaultType)
    private var loadJob: Job? = null

    init {
        // Lists and bookmarks are set up before awaitLoad(false) asks for the first page, all on
        // Dispatchers.Default.
        loadJob = launchOn(Dispatchers.Default) {
            loadLists()
            awaitLoad(false)
        }
    }

    private suspend fun loadLists() {
        // A null result from the cache stops here, leaving lists null and bookmarks untouched.
        val data = contentCache.listsCache.getLists(
            ContentType.current.id,
            true
        ) ?: return
        lists.value = data
        // Signed-out users get null bookmarks, and cached bookmarks are not read.
        if (!authManager.isAuthorized()) {
            updateBookmarks(null)
            return
        }
        val localData = ContentCache.CacheKeyedList.forSite(
            ContentType.current.id,
            contentCache.bookmarksCache.getAll(true)
        )

        updateBookmarks(localData)
    }

    override fun contentTypeId(): String = ContentType.current.id

    override fun buildItems(
        list: List<ContentMediaItem>?,
        hasNext: Boolean,
        scroll: Boolean
    ): List<CatalogItem> = buildList {
        // The header is always added, even when list is null, and hasNext is ignored, so no
        // loading row appears.
        add(CatalogItem.Header(query.value))
        if (list != null) {
            addAll(list.map { CatalogItem.Media(it, -1) })
            if (scroll)
                add(CatalogItem.Footer)
        }
    }

    override suspend fun loadItems(page: Int): List<ContentMediaItem> {
        val local = if (authManager.isAuthorized()) {
            ContentCache.CacheKeyedList.forSite(
                ContentType.current.id,
                contentCache.bookmarksCache.getAll(true)
            )
        } else {
            null
        }
        val api = remoteSource.catalogApi()
        val params = buildString {
            // the "rate" sort is not sent as a parameter
            if (sortBy.value != null && sortBy.value!!.isNotEmpty() && sortBy.value != "rate") {
                append("&sort_by=${sortBy.value}")
            }
            // Descending is the default, so only another direction adds sort_type; for example,
            // ascending with no other values yields just &sort_type= and its code.
            if (sortType.value != SortDirection.DESCENDING && sortType.value != null) {
                append("&sort_type=${sortType.value!!.code}")
            }
            if (extraParams.value != null && extraParams.value!!.isNotEmpty()) {
                // Appended as is, so it must bring its own & separators.
                append(extraParams.value)
            }
            if (!query.value.isNullOrEmpty()) {
                append("&q=${query.value}")
            }
        }
        // An empty string is sent as null, meaning no parameters.
        return api.getMediaCatalog(
            page,
            if (params.isEmpty()) null else params,
            ContentType.current.catalog.type,
            ContentType.current.id,
            local
        )
    }
}
