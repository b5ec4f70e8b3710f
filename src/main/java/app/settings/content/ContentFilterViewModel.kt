/*
 * Loads the current user's genre content filters once, when the view model is created, and
 * publishes them as filter rows in filters. The cached genre catalogue decides which genres
 * appear. The remote filter list decides which site ids are already chosen for each genre.
 * saveFiltersCoroutine later reads the same filters state and reports through saveResults and
 * errors.
 */
package app.settings.content

import androidx.lifecycle.MutableLiveData
import app.errors.ToastException
import app.ui.BaseViewModel
import app.ui.cache.ContentCache
import content2.RemoteSource
import content2.SourceTypes
import filters.FilterItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import ru.zenvavo.client.model.Toast
import kotlinx.coroutines.flow.MutableStateFlow
import app.display.ContentFilter
import session.AuthManager

class ContentFilterViewModel(
    val remoteSource: RemoteSource,
    val authManager: AuthManager,
    val contentCache: ContentCache
) : BaseViewModel() {

    val errors = Channel<Toast>(Channel.BUFFERED)
    val saveResults = Channel<Unit>(Channel.BUFFERED)
    /**
     * Holds only a separator until the load succeeds; a failed load leaves it unchanged.
     */
    val filters = MutableStateFlow(listOf<FilterItem>(FilterItem.SeparatorItem))
    val loading = MutableLiveData(false)

    init {
        job = launchWithLoadingState(Dispatchers.Default) {
            try {
                // A null user makes the !! throw, and the catch below handles that like any other
                // failure.
                val contentFilters: List<ContentFilter>? = remoteSource.searchApi.getContentFilter(
                    token = SourceTypes.defaultSourceType.code,
                    userId = authManager.user!!.id
                )
                val result = contentCache.filters.getFilters(SourceTypes.defaultSourceType.code, false)
                    ?.find { it.tag == "genres" }
                filters.value = buildList {
                    add(FilterItem.GenresHeader())
                    result?.filters?.let { genreFilters ->
                        addAll(
                            genreFilters.map { filter ->
                                FilterItem.GenreFilterItem(
                                    filter,
                                    contentFilters?.filter {
                                        // Matching is by string: a remote filter with value 12
                                        // selects the genre whose id is "12", and its siteId joins
                                        // that genre's list. If there are no remote filters, the
                                        // list is null.
                                        it.type == "genre"
                                                && it.value.toString() == filter.id
                                    }?.mapTo(ArrayList()) {
                                        it.siteId
                                    }
                                )
                            }
                        )
                    }
                    add(FilterItem.FooterItem)
                }
            } catch (t: Throwable) {
                // Only a ToastException reaches the errors channel; every failure is printed.
                if (t is ToastException) errors.send(t.toast)
                t.printStackTrace()
            }
        }
    }

}
