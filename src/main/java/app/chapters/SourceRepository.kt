/*
 * Combines remote API calls with locally stored chapter archives and database caches to supply
 * chapters, extended media info, reader pages, filters, image servers, folders and report types.
 * Each method tries one source and falls back to the other when a call throws or returns null.
 * Chapter lists are sorted by ChapterOrderComparator before local download state is copied onto
 * the API results. Filter, server and report-type lists are served from the database while the
 * first cached entry is younger than a fixed time limit, and are refreshed from the API otherwise.
 */
package app.chapters

import app.display.FilterGroup
import app.filters.FilterGroupEntity
import app.filters.FilterSpec
import localstore.ChapterArchivePages
import localstore.MediaInfoLoader
import app.models.AppInfo
import app.models.FolderInfo
import app.models.ServerInfo
import app.reader.adapter.ReaderItem
import session.AuthManager
import app.storage.StorageProvider
import content2.RemoteSource
import content2.SourceTypes
import app.util.AndroidUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.concurrent.TimeUnit
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.client.storage.model.LocalChapter
import ru.zenvavo.database.LibDatabase

/**
 * Adapter between [RemoteSource] API results and [StorageProvider] local data.
 */
class SourceRepository(
    private val remoteSource: RemoteSource,
    private val authManager: AuthManager,
    internal val storageManager: StorageProvider,
    private val db: LibDatabase,
) {

    /**
     * Returns the API chapter list annotated with local download state, or the usable local
     * chapters alone when the API call fails.
     */
    suspend fun loadChapters(
        slug: String,
        resourceType: String,
        role: String,
        startPage: Int?,
    ): List<Chapter>? {
        // A failed API call is logged and turned into null so that local chapters can be used
        // instead.
        val apiChapters = try {
            remoteSource.uploadApi.loadChapters(slug, resourceType, role)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            // With an explicit startPage, an API failure ends the call with null and local storage
            // is not read; only a null startPage falls back to local chapters.
            if (startPage != null) return null
            null
        }

        // Local chapters are read from page 1 when no startPage is given, then sorted by volume
        // and number.
        val localChapters = storageManager.mangaStorage
            .loadChapters(startPage ?: 1, slug)?.sortedWith(ChapterOrderComparator())

        // Offline path: chapters with a stored error are dropped, and an empty result becomes null
        // rather than an empty list.
        if (apiChapters == null) {
            return localChapters?.mapNotNull { chapter ->
                if (chapter.error != null) null else chapter.toChapter()
            }?.ifEmpty { null }
        }
        // Each local chapter is matched to an API chapter by id, and each local branch to an API
        // branch by equality; matches get local = true only when no error is stored, and the
        // stored error is copied.
        localChapters?.forEach { local ->
            apiChapters.find { it.id == local.id }?.let { api ->
                local.branches?.forEach { localBranch ->
                    api.branches?.find { it == localBranch }
                        ?.also { it.local = localBranch.error == null; it.error = localBranch.error }
                }
                api.local = local.error == null
                api.error = local.error
            }
        }
        return apiChapters
    }

    /**
     * With preferOffline the network is skipped; otherwise local media info is used only when the
     * remote call throws or returns null.
     */
    suspend fun loadExtended(media: Media, preferOffline: Boolean): ExtendedMedia? {
        if (preferOffline) return loadExtendedFromMedia(media)
        val remote = try {
            remoteSource.imagesApi.loadExtended(media)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            null
        }
        return remote ?: loadExtendedFromMedia(media)
    }

    suspend fun loadExtendedFromMedia(media: Media): ExtendedMedia? {
        // Only the "manga" model has local extended info; any other model yields null.
        return when (media.model) {
            "manga" -> {
                val mangaStorage = storageManager.mangaStorage
                withContext(Dispatchers.IO) {
                    val media1 = MediaInfoLoader(mangaStorage, media.slugUrl).invoke()
                    media1
                }
            }

            else -> null
        }
    }

    /**
     * Chooses the source order from preferLocal and falls back to the other source when the first
     * yields null.
     */
    suspend fun loadPages(
        slug: String,
        resourceType: String,
        branchId: Long?,
        chapter: Chapter,
        role: String,
        preferLocal: Boolean,
        refreshRemote: Boolean,
    ): List<ReaderItem>? {
        // Any exception from the remote call is swallowed and reported as null, which lets the
        // caller fall back.
        suspend fun getRemotePages(): List<ReaderItem>? = try {
            remoteSource.uploadApi.loadPages(slug, resourceType, branchId, chapter, role)
        } catch (ex: Throwable) {
            null
        }

        suspend fun getLocalPages(): List<ReaderItem>? {
            val mangaStorage = storageManager.mangaStorage
            val localPages = withContext(Dispatchers.IO) {
                ChapterArchivePages(chapter, branchId, mangaStorage, slug).invoke()
            }
            // Without refreshRemote the local pages are returned unchanged.
            if (!refreshRemote) return localPages
            val remotePages = getRemotePages()
            // Remote pages that are also stored locally keep the local image location.
            remotePages?.forEach { item ->
                if (item is ReaderItem.PageItem && localPages != null) {
                    // Pages are matched by page id, so a remote page whose id is absent locally
                    // keeps its remote url.
                    val local = localPages.find { it is ReaderItem.PageItem && it.page.id == item.page.id } as ReaderItem.PageItem?
                    if (local != null) {
                        item.page.url = local.page.url
                    }
                }
            }
            // When the refresh fails, the local pages are returned as they are.
            return remotePages ?: localPages
        }

        return if (preferLocal) {
            getLocalPages() ?: getRemotePages()
        } else {
            getRemotePages() ?: getLocalPages()
        }
    }

    /**
     * Returns cached filter groups while they are fresh and complete; otherwise fetches them from
     * the API and rewrites the cache.
     */
    suspend fun loadFilters(tag: String): List<FilterGroup>? {
        val cached = try {
            db.syncTask().applyBatch()
        } catch (ex: Throwable) {
            ex.printStackTrace()
            null
        }
        // The cache is used only when it is non-empty, the first group was written less than 5
        // days ago, and no group has an empty filter list.
        if (!cached.isNullOrEmpty()
            && !AndroidUtils.isTimeExpired(cached.first().group.writeTime, CACHE_TTL_5DAYS)
            && cached.none { it.filters.isEmpty() }) {
            return cached.map { it.toModel() }
        }
        // When the API returns null, the cached groups are returned even if expired or incomplete.
        val remote = remoteSource.constantsApi.loadFilters(tag) ?: return cached?.map { it.toModel() }
        val (filterGroups, filters) = remote.let { groups ->
            val now = Date().time
            // Filters of all groups are flattened into one list, each carrying its group's tag and
            // index 0, and every group entity shares one write time.
            val filters = arrayListOf<FilterSpec>()
            val groupEntities = arrayListOf<FilterGroupEntity>()
            groups.forEach { group ->
                group.filters.forEach { filter ->
                    filters.add(
                        FilterSpec(
                            title = filter.title,
                            index = 0,
                            filterId = filter.id,
                            siteIds = filter.values ?: emptyArray(),
                            subtitle = filter.extra,
                            enabled = filter.enabled,
                            tag = group.tag,
                        )
                    )
                }
                groupEntities.add(
                    FilterGroupEntity(
                        writeTime = now,
                        tag = group.tag,
                        title = group.title,
                        type = group.type.name,
                    )
                )
            }
            groupEntities to filters
        }
        db.syncTask().syncItems(filterGroups, filters)
        // The API result itself is returned, not the rows just written to the database.
        return remote
    }

    /**
     * Keeps in each group only the filters whose values contain resourceType parsed as an int; for
     * example, resourceType "1" keeps a filter whose values include 1.
     */
    suspend fun getFilters(resourceType: String): List<FilterGroup>? {
        val filters = loadFilters(resourceType)
        filters?.forEach { group ->
            group.filters = group.filters.filter { state -> state.values?.contains(resourceType.toInt()) == true }
        }
        return filters
    }

    /**
     * Servers are kept when their siteIds contain imageServer as an int; when imageServer is not
     * numeric, the value looked up is null.
     */
    suspend fun loadLibImageServers(imageServer: String): List<ServerInfo>? {
        fun filterByTag(list: List<ServerInfo>): List<ServerInfo> =
            list.filter { it.siteIds.contains(imageServer.toIntOrNull()) }

        val filteredCache = db.serverSync().clearStale()?.let { filterByTag(it) }
        // Freshness is judged only by the first cached server's lastSyncTime, with a limit of 1
        // day.
        if (!filteredCache.isNullOrEmpty()
            && !AndroidUtils.isTimeExpired(filteredCache.first().lastSyncTime, CACHE_TTL_1DAY) ) {
            return filteredCache
        }
        // The full remote list is stored unfiltered, and only the returned copy is filtered by
        // imageServer.
        val remote = remoteSource.constantsApi.loadImageServers(imageServer) ?: return null
        db.serverSync().syncImageServers(remote)
        return filterByTag(remote)
    }

    suspend fun getFolders(
        forceReload: Boolean
    ): List<Folder>? {
        // Without a token no folders are returned, not even cached ones.
        if (!authManager.hasToken()) return null
        val cached = db.serverSync().saveServerEntries()
        // Cached folders are returned unless forceReload is set; there is no age check here.
        if (!cached.isNullOrEmpty() && !forceReload
        ) return cached.map { it.toFolder() }
        // A missing user or a failed request falls back to the cached folders, which may be null.
        val user = authManager.user ?: return cached?.map { it.toFolder() }
        val data = try {
            remoteSource.getCommentsApi().getFolders(SourceTypes.defaultSourceType.id, user.id)
        } catch (ex: Throwable) {
            null
        } ?: return cached?.map { it.toFolder() }
        db.serverSync().syncServerEntries(data.map {
            FolderInfo(
                it.folderId,
                it.name,
                it.position,
                it.selected,
                it.hidden,
                it.itemCount,
                it.depth,
                it.tags ?: emptyArray()
            )
        }.toCollection(ArrayList()))
        return data
    }

    suspend fun loadReportTypes(
        imageServer: String,
        resourceType: String
    ): List<AppInfo>? {
        // Cached entries are limited to those whose nameSpaces include resourceType before the
        // 12-day age check on the first entry.
        val cached = db.serverSync().loadCachedServers()?.filter {
            resourceType in it.nameSpaces
        }
        if (!cached.isNullOrEmpty()
            && !AndroidUtils.isTimeExpired(cached.first().updatedAt, CACHE_TTL_12DAYS)) {
            return cached
        }
        val data = remoteSource.constantsApi.loadReportTypes(imageServer, resourceType)
        // Only a non-null API result is written to the cache; on null, null is returned even when
        // stale cached entries exist.
        data?.let { db.serverSync().syncServerTimes(it) }
        return data
    }

    /** Orders local chapters by volume, then by number, a missing volume counting as 1. */
    class ChapterOrderComparator : Comparator<LocalChapter> {
        override fun compare(a: LocalChapter, b: LocalChapter): Int {
            val va = a.volume.toFloatOrNull() ?: 1f
            // Volume is compared first, and the number only within the same volume; a volume that
            // doesn't parse counts as volume 1.
            val vb = b.volume.toFloatOrNull() ?: 1f
            val byVolume = va.compareTo(vb)
            if (byVolume != 0) return byVolume
            // Within one volume, numbers are compared as floats, so 9 comes before 10.5 and 10.5
            // before 11.
            return a.number.toFloat().compareTo(b.number.toFloat())
        }
    }

    /**
     * Cache ages in milliseconds, for comparison with stored write times through
     * AndroidUtils.isTimeExpired.
     */
    companion object {
        private val CACHE_TTL_1DAY = TimeUnit.DAYS.toMillis(1)
        private val CACHE_TTL_5DAYS = TimeUnit.DAYS.toMillis(5)
        private val CACHE_TTL_8DAYS = TimeUnit.DAYS.toMillis(8)
        private val CACHE_TTL_12DAYS = TimeUnit.DAYS.toMillis(12)
    }
}
