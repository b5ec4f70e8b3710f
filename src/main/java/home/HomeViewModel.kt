/*
 * Builds the home feed as a list of HomeItem in items. On creation it loads the reading list from
 * the database into topViews, shows placeholder sections, then replaces them with the remote home
 * feed. That feed gets a version item prepended and a reading section inserted before its first
 * GroupedItems entry. topViews is shared by fetchReadingList, removeTopView and buildHomeItems,
 * which sizes its reading placeholders from it. Failures replace the feed with a single
 * LoadingItem.
 */
package home

import app.client.AppManager
import app.client.SettingsStore
import app.errors.ToastException
import app.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import content2.RemoteSource
import content2.SourceTypes
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import home.items.HomeItem
import home.items.HomeItem.ItemWithFlag
import home.items.HomeItem.GroupedItems
import home.items.HomeItem.LoadingItem
import home.items.HomeItem.MediaItem2
import home.items.HomeItem.PointsItem
import home.items.HomeItem.UsersItem
import home.items.HomeItem.VersionItem
import java.util.concurrent.CancellationException
import media.ChapterItem
import media.MediaItem2 as HistoryMediaItem
import ru.zenvavo.database.LibDatabase

class HomeViewModel(
    internal val database: LibDatabase,
    internal val remoteSource: RemoteSource,
    internal val flowPreferences: SettingsStore,
    internal val appManager: AppManager
) : BaseViewModel() {

    val events = Channel<Any>(Channel.BUFFERED)
    /**
     * Null means there are no reading entries; fetchReadingList sets it on each load, and
     * removeTopView shrinks it.
     */
    internal val topViews = MutableStateFlow<List<ChapterItem>?>(null)

    private var listJob: Job? = null
    private var topViewsJob: Job? = null
    /**
     * Null until loadList first publishes placeholders; removeTopView and loadTopViews dereference
     * it with !!, so they need a load to have started.
     */
    internal val items = MutableStateFlow<List<HomeItem>?>(null)

    init {
        // Starts the first feed load as soon as the view model exists.
        loadList()
    }

    internal suspend fun fetchReadingList(): SectionData<ItemWithFlag>? {

        // Reads the reading entries for the default source type only.
        val viewsList = database.readingDao().execute(SourceTypes.defaultSourceType.id)

        // A null or empty result clears topViews as well, so no stale entries stay visible.
        if (viewsList.isNullOrEmpty()) {
            topViews.value = null
            return null
        }

        topViews.value = viewsList

        val data = viewsList.map { ItemWithFlag(it, false) }

        return SectionData("Продолжить читать", data, background = true)
    }

    fun removeTopView(id: Long) {

        val l = topViews.value

        if (l != null) {

            // Position of the removed id, e.g. ids [5, 7] and id 7 give 1; -1 means nothing to
            // remove.
            val i = l.indexOfFirst {
                it.id == id
            }

            if (i != -1) {

                (topViews.value as? ArrayList<ChapterItem>)?.removeAt(i)

                // Needs the feed loaded; the reading section is the PointsItem entry, and if there
                // is none the list is left as is.
                val currentList = items.value!!.toMutableList()
                val index = currentList.indexOfFirst { it is PointsItem }
                if (index != -1) {

                    val list = topViews.value

                    // Removing the last entry drops the whole section; otherwise the section is
                    // rebuilt from the remaining entries, e.g. [5, 7] minus 5 leaves one entry for
                    // 7.
                    if (list.isNullOrEmpty()) {
                        topViews.value = null
                        currentList.removeAt(index)
                    } else {

                        val data = list.map { ItemWithFlag(it, false) }

                        val sectionData = SectionData("Продолжить читать", data, background = true)

                        currentList[index] = PointsItem(sectionData, false)
                    }

                    items.value = currentList
                }
            }

        }
    }

    // Placeholder sections shown while the home feed is loading.
    internal fun buildHomeItems(): MutableList<HomeItem> {
        val data = buildList<HomeItem> {

            this@buildList.add(
                UsersItem(
                    SectionData<HomeItem>(
                        items = buildList {
                            // Ten skeleton cells per users row.
                            repeat(10) {
                                this@buildList.add(MediaItem2(selected = true))
                            }
                        }, background = true
                    ), true
                )
            )

            // One skeleton cell per reading entry, e.g. 3 entries give 3; loadList fills topViews
            // before this runs, so the count matches.
            val readingList = topViews.value

            if (readingList != null) {

                val data =
                    readingList.map { ItemWithFlag(null, true) }

                this@buildList.add(
                    PointsItem(
                        SectionData("Продолжить читать", data, background = true,),
                        true
                    )
                )
            }

            this@buildList.add(
                GroupedItems(
                    emptyList(),
                    true
                )
            )

            this@buildList.add(
                UsersItem(
                    SectionData<HomeItem>(
                        items = buildList {
                            repeat(10) {
                                this@buildList.add(MediaItem2(selected = true))
                            }
                        }, background = true
                    ), true
                )
            )
        }

        // Returned mutable so callers can edit the copy.
        return data.toMutableList()
    }

    // The history section's jobs, run as the fragment asks for them (resume, clear, delete).
    fun loadHistory() {
        launchInViewModelScope(Dispatchers.IO) { LoadHistoryCoroutine() }
    }

    fun clearHistory() {
        launchInViewModelScope(Dispatchers.IO) { ClearHistoryCoroutine() }
    }

    fun deleteHistory(item: HistoryMediaItem) {
        launchInViewModelScope(Dispatchers.IO) { DeleteHistoryCoroutine(item) }
    }

    /** Reloads the top-views row for the picked period. */
    fun search(query: String) {
        // Cancelling first means only the latest period's result reaches the feed.
        topViewsJob?.cancel()
        topViewsJob = launchInViewModelScope(Dispatchers.IO) { loadTopViews(query) }
    }

    fun loadList() {

        // A new load cancels any running one so two loads never overwrite each other.
        job?.cancel()

        job = launchWithLoadingState(Dispatchers.Default) {
            try {

                val topViewsResult = fetchReadingList()

                // Placeholders appear only when nothing is shown, so a reload keeps the current
                // feed visible.
                if (items.value.isNullOrEmpty()) {
                    items.value = buildHomeItems()
                }

                // A result that is not an ArrayList becomes null, and items then becomes null.
                val mainResult = (remoteSource.api.loadHome(SourceTypes.defaultSourceType.id, flowPreferences.getCurrentlyReading().get()) as? ArrayList<HomeItem>)

                val version = appManager.versionLiveData.value

                if (version != null) {
                    if (mainResult != null) {
                        mainResult.add(0, VersionItem(version.versionName))
                    }
                }

                if (topViewsResult != null) {

                    // Example: [Version, A, Grouped, B] gives 2, so the result is [Version, A,
                    // Points, Grouped, B].
                    val index = mainResult?.indexOfFirst {
                        it is GroupedItems
                    } ?: -1

                    if (index != -1) {
                        // Inserted after the version item, so the index already accounts for it.
                        // Without the grouped top-views item the reading section is dropped.
                        mainResult!!.add(index, PointsItem(topViewsResult, false))
                    }
                }

                items.value = mainResult

            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {

                // The flag records whether the failure was a ToastException.
                items.value = listOf(LoadingItem(e is ToastException))

                e.printStackTrace()
            }
        }
    }
}
