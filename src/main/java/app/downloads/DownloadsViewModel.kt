/*
 * Holds the state of the downloads screen: local media read from storage and the download
 * manager's queue are merged into one item list, published through items. Loading runs through
 * LoadCoroutine, both from init and on refresh. Each load ends by calling rebuildItems, which also
 * applies the current sort mode, sort order and search query.
 */
package app.downloads

import app.download.DownloadManager
import app.model.sort.SortOrder
import app.sort.DownloadItem
import app.storage.StorageProvider
import app.ui.BaseViewModel
import app.ui3.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.client.storage.model.LocalMedia

class DownloadsViewModel(
    val storageManager: StorageProvider,
    val downloadManager: DownloadManager,
) : BaseViewModel() {

    /**
     * Stays null until the first load finishes, and rebuildItems treats null as having no stored
     * media.
     */
    val localMedia = MutableStateFlow<List<LocalMedia>?>(null)
    /**
     * Holds a lone separator until rebuildItems first replaces it.
     */
    val items = MutableStateFlow<List<DownloadItem>>(listOf(DownloadItem.SeparatorItem))

    val sortMode = SingleLiveEvent(SortMode.DATE)
    @JvmField
    val sortOrder = SingleLiveEvent(SortOrder.DESCENDING)
    val query = SingleLiveEvent<String>()

    enum class SortMode(val title: String) {
        ENG_NAME("По названию (A-Z)"),
        NAME("По названию (А-Я)"),
        DATE("По дате загрузки");
    }

    fun rebuildItems() {
        // This local list shadows the items flow and always starts with a placeholder that carries
        // the current query.
        val items = mutableListOf<DownloadItem>()
        items.add(DownloadItem.PlaceholderItem(query.value))
        val cachedItems = mutableListOf<DownloadItem>()
        val queueItems = downloadManager.queue?.map { download ->
            DownloadItem.MediaItem(
                media = download.media.toLocalMedia(-1L),
                state = download.state,
                status = download.taskId,
                progress = download.progress,
            )
        }
        val hasQueue = !queueItems.isNullOrEmpty()
        if (hasQueue) {
            // The queue header uses count -1, while the stored-media header further down uses
            // count 1.
            cachedItems.add(DownloadItem.HeaderItem(title = "Очередь", count = -1))
            queueItems?.let { cachedItems.addAll(it) }
        }
        val textItems = mutableListOf<DownloadItem>()

        // Stored media for which the download manager still finds a task are left out of this
        // section.
        localMedia.value?.forEach { media ->
            val download = downloadManager.findTask(media.id)
            if (download == null) {
                textItems.add(
                    DownloadItem.MediaItem(
                        media = media, state = null,
                        status = null, progress = null,
                    )
                )
            }
        }

        textItems.toList().let {
            // In descending order, NAME and ENG_NAME reverse one comparator; in ascending order
            // they use a separate one. A null mode keeps the storage order.
            when (sortMode.value) {
                SortMode.DATE -> it.sortedWith(ByDateComparator(this))
                SortMode.NAME -> if (sortOrder.value == SortOrder.DESCENDING) it.sortedWith(ByRatingComparator()).reversed() else it.sortedWith(ByRatingAltComparator())
                SortMode.ENG_NAME -> if (sortOrder.value == SortOrder.DESCENDING) it.sortedWith(ByTitleComparator()).reversed() else it.sortedWith(ByTitleAltComparator())
                null -> it
            }
        }.let { sortedItems ->
            if (sortedItems.isNotEmpty()) {
                // The second header appears only when the queue and the stored section both have
                // entries.
                if (hasQueue) {
                    cachedItems.add(DownloadItem.HeaderItem(title = "Загруженное", count = 1))
                }
            }
            cachedItems.addAll(sortedItems)
        }
        // With a non-empty query, only media items whose name contains it (case ignored, so "ab"
        // matches "AB") survive, which drops both headers; no match adds a single title item
        // instead.
        cachedItems.toList()
            .let { searchItems ->
                query.value?.takeIf { it.isNotEmpty() }?.let { query ->
                    searchItems.filter { item ->
                        item is DownloadItem.MediaItem && item.media.name.contains(
                            query,
                            ignoreCase = true
                        )
                    }.also { found ->
                        if (found.isEmpty()) {
                            items.add(DownloadItem.TitleItem("Ничего не найдено"))
                        } else {
                            items.addAll(found)
                        }
                    }
                } ?: run {
                    if (searchItems.isNotEmpty()) {
                        items.addAll(searchItems)
                    } else {
                        items.add(DownloadItem.TitleItem("Нет загруженных тайтлов"))
                    }
                }
            }

        this.items.value = items.toList()
    }

    /**
     * Starts the first load as soon as the view model is created.
     */
    init {
        launchWithLoadingState(Dispatchers.Main) {
            LoadCoroutine(this@DownloadsViewModel).run()
        }
    }

    /** Reads the downloaded titles from storage again (pull to refresh). */
    fun loadAllDownloads(refresh: Boolean) {
        launchWithLoadingState(Dispatchers.Main) {
            LoadCoroutine(this@DownloadsViewModel).run()
        }
    }
}
