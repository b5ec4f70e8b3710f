/*
 * Builds the item list for the downloads screen and publishes it to itemsState. In init, local
 * media is read from storage on Dispatchers.IO into unfinishedStorageList, and then the list is
 * built. loadItems merges the current download queue with stored media that is not queued, orders
 * the stored part by sort mode and direction, and applies the title search. Sort and search values
 * are read only while loadItems runs, so a change shows only after another call.
 */
package ru.zenvavo.ui.download

import base.BaseViewModel

import download.DownloadManager

import downloadlist.State

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

import livedata.StateLiveData

import ru.zenvavo.client.storage.model.LocalMedia

import sorting.SortDirection

import storage.StorageManager

class DownloadsViewModel(
    private val storageManager: StorageManager,
    private val downloadManager: DownloadManager,
) : BaseViewModel() {

    /**
     * This stays null until the storage read finishes, and loadItems treats null as no stored
     * media.
     */
    val unfinishedStorageList = MutableStateFlow<List<LocalMedia>?>(null)
    /**
     * Starts as a single State.Nothing until the first build replaces it.
     */
    val itemsState = MutableStateFlow<List<State>>(arrayListOf(State.Nothing))
    val _sortingTypeState = StateLiveData(SortMode.DATE)
    val _sortingDirectionState = StateLiveData(SortDirection.DESCENDING)
    val searchTitle = StateLiveData<String>()

    init {
        launch(Dispatchers.IO) {
            unfinishedStorageList.value = storageManager.getLocalMedia()
            loadItems()
        }
    }

    fun loadItems() {
        // The result is a leading Gap(0), then either the search matches or the queue and stored
        // sections, or an empty-state message.
        val items = buildList<State> {
            add(State.Gap(0))

            val downloadItems = buildList<State> {
                val enqueueTitle = "Очередь"
                // A null queue counts as empty, and each task's media is built with -1 alongside
                // its status, details and progress.
                val downloadTasks = downloadManager.queue
                    ?.map { State.Item(it.request.toLocalMedia(-1L), it.status, it.details, it.progress) }
                if (!downloadTasks.isNullOrEmpty()) {
                    add(State.Title(enqueueTitle, -1))
                    addAll(downloadTasks)
                }

                val downloadedTitle = "Загруженное"
                val downloaded = buildList<State.Item> {
                    unfinishedStorageList.value?.forEach { localMedia ->
                        // Media that is still in the download queue is listed there instead
                        if (downloadManager.findTask(localMedia.slug) == null) {
                            add(State.Item(localMedia, null, null, null))
                        }
                    }
                }

                // A null sort mode keeps the storage order.
                val filteredItems = when (_sortingTypeState.value) {
                    // Descending compares the second item to the first, so the newest date comes
                    // first.
                    SortMode.DATE -> downloaded.sortedWith(Comparator { first, second ->
                        if (_sortingDirectionState.value == SortDirection.DESCENDING) {
                            second.media.date.compareTo(first.media.date)
                        } else {
                            first.media.date.compareTo(second.media.date)
                        }
                    })
                    SortMode.NAME -> when (_sortingDirectionState.value) {
                        // Descending name order is the ascending sort reversed.
                        SortDirection.DESCENDING -> downloaded.sortedBy { it.media.name }.reversed()
                        else -> downloaded.sortedBy { it.media.name }
                    }
                    SortMode.ENG_NAME -> when (_sortingDirectionState.value) {
                        SortDirection.DESCENDING -> downloaded.sortedBy { it.media.engName }.reversed()
                        else -> downloaded.sortedBy { it.media.engName }
                    }
                    null -> downloaded
                }

                // The stored section gets its heading only when the queue section is also shown,
                // so stored items alone appear without a title.
                if (filteredItems.isNotEmpty() && !downloadTasks.isNullOrEmpty()) {
                    add(State.Title(downloadedTitle, 1))
                }
                addAll(filteredItems)
            }

            val query = searchTitle.value
            if (!query.isNullOrEmpty()) {
                // Only State.Item entries whose name contains the query, ignoring case, are kept,
                // from both the queue and the stored section, and the section titles are dropped.
                val fileteredItems = downloadItems.filter {
                    it is State.Item && it.media.name.contains(query, true)
                }
                if (fileteredItems.isEmpty()) {
                    add(State.EmptyState("Ничего не найдено"))
                } else {
                    addAll(fileteredItems)
                }
                // Ends the builder here so the unfiltered sections are not added as well.
                return@buildList
            }

            // With no query and nothing in either section, only the empty-state message follows
            // the gap.
            if (downloadItems.isEmpty()) {
                add(State.EmptyState("Нет загруженных тайтлов"))
            } else {
                addAll(downloadItems)
            }
        }

        itemsState.value = items
    }

    enum class SortMode(val title: String) {
        ENG_NAME("По названию (A-Z)"),
        NAME("По названию (А-Я)"),
        DATE("По дате загрузки"),
    }

}
