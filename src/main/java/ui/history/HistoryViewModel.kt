/*
 * Holds the history screen's data. load fetches the raw items for the default source on the IO
 * dispatcher into historyItems. updateDisplayList then turns that list and the current search
 * query into the rows in displayItems. displayItems is not derived automatically, so each change
 * to the raw list or the query must be followed by updateDisplayList. The shared job field lets
 * load skip while a request is active, and lets other actions cancel that request.
 */
package ui.history

import app.ui.BaseViewModel
import app.ui3.SingleLiveEvent
import content2.SourceTypes
import event.UiEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import media.MediaItem2
import ru.zenvavo.database.LibDatabase
import ui.history2.HistoryItem

class HistoryViewModel(
    val db: LibDatabase
) : BaseViewModel() {

    /**
     * Buffered, so coroutines can usually post one-off messages such as toasts without waiting for
     * a collector.
     */
    val deleteEvents = Channel<Any>(Channel.BUFFERED)

    val searchQuery = SingleLiveEvent<String>()
    // ЕДИНОЕ ПРАВДА: Сырые данные из БД
    val historyItems = MutableStateFlow<List<MediaItem2>?>(null)

    // РЕЗУЛЬТАТ: То, что рисует RecyclerView
    val displayItems = MutableStateFlow<List<HistoryItem>>(
        arrayListOf<HistoryItem>().apply {
            // These rows show before the first load ends: a header with no query, then a
            // separator.
            add(HistoryItem.HeaderItem(null))
            add(HistoryItem.SeparatorItem)
        }
    )

    init {
        load()
    }

    fun updateDisplayList() {
        val dbData = historyItems.value
        val query = searchQuery.value
        val resultList = arrayListOf<HistoryItem>().apply {
            // Добавляем фиксированный заголовок
            add(HistoryItem.HeaderItem(query))

            // A null list (not loaded or failed) and an empty list both show the empty label.
            if (dbData.isNullOrEmpty()) {
                add(HistoryItem.Label("История пуста"))
            } else {
                if (query.isNullOrEmpty()) {
                    // Случай 2: Показываем всё
                    addAll(dbData.map { HistoryItem.EntityItem(it) })
                } else {
                    // Случай 3: Фильтруем
                    val filtered = dbData.filter { it.name.contains(query, ignoreCase = true) }
                    // For example, query "one" over names "One Piece" and "Bleach" keeps only "One
                    // Piece", because matching ignores case.
                    if (filtered.isEmpty()) {
                        add(HistoryItem.Label("Ничего не найдено."))
                    } else {
                        addAll(filtered.map { HistoryItem.EntityItem(it) })
                    }
                }
            }
        }
        displayItems.value = resultList
    }

    fun deleteItem(id: Long) {
        // 1. Работаем с сырыми данными
        val dbData = historyItems.value ?: return
        val index = dbData.indexOfFirst { it.id == id }

        if (index != -1) {
            // The item is removed in place only when the held list is a java.util.ArrayList, and
            // the rows are rebuilt either way.
            if (dbData is java.util.ArrayList<MediaItem2>) dbData.removeAt(index)
            // 2. Перерисовываем список
            updateDisplayList()
        }
    }
    fun load() {
        val job = job
        // Returns early while an earlier load is still running, so repeated calls start no second
        // fetch.
        if (job?.isActive == true) {
            return
        }
        this.job = launchWithLoadingState(Dispatchers.IO) {
            runCatching {
                db.syncRepository().fetchList(SourceTypes.defaultSourceType.id)
            }.onSuccess {
                historyItems.value = it
                updateDisplayList()
            }.onFailure {
                it.printStackTrace()
                // Rebuilds from whatever historyItems holds. Before any success, that gives the
                // header and the empty label.
                updateDisplayList()
            }
        }
    }
    data class DeleteEvent(val id: Long) : UiEvent
}
