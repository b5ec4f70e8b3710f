/*
 * Loads a person's profile and favourite status and then drives the inherited media list for that
 * person. The init block fetches the profile on the IO dispatcher, fills state and favoriteState,
 * and only when that job ends with a profile present starts a second job that loads filters and
 * the first list page. subscribe sends a favourite request whose result applyFavouriteUpdate
 * writes back into favoriteState, the profile's extra pairs and favouriteEvents. Errors carrying a
 * toast go to errorChannel; all others are only printed.
 */
package person.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.catalog.MediaListViewModel
import app.chapters.SourceRepository
import app.errors.ToastException
import ru.zenvavo.client.model.Toast
import app.model.sort.ParsingUtils
import app.ui.cache.ContentCache
import app.ui3.SingleLiveEvent
import content2.RemoteSource
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.FavouriteData
import ru.zenvavo.ui.preview.person.ExtendedPerson
import ru.zenvavo.ui.preview.person.Person
import session.AuthManager

class PersonViewModel(
    savedStateHandle: SavedStateHandle,
    sourceRepository: SourceRepository,
    remoteSource: RemoteSource,
    contentCache: ContentCache,
    authManager: AuthManager
) : MediaListViewModel(remoteSource, contentCache, sourceRepository, authManager) {

    /**
     * Constructor parameters are kept as properties because methods such as subscribe cannot reach
     * plain parameters.
     */
    private val remoteSource2 = remoteSource

    private val authManager2 = authManager

    private val model = savedStateHandle.get<String>("model")

    private val slug = savedStateHandle.get<String>("slug")

    /**
     * A saved person takes precedence; without one, both model and slug must be present or the !!
     * below throws inside the try, which leaves state null and skips the list load.
     */
    private val person: Person? = savedStateHandle.get("person")

    val state: MutableStateFlow<ExtendedPerson?> = MutableStateFlow(null)

    val favoriteState: MutableStateFlow<FavouriteData?> = MutableStateFlow(null)

    /**
     * Backs the loadingState override near the end of the class.
     */
    private val isLoading = MutableLiveData(true)

    val isFavoriteLoading = MutableLiveData(true)

    val favouriteEvents = SingleLiveEvent<Pair<String, Int>>()

    /**
     * Buffered so that send suspends only once the buffer is full.
     */
    val errorChannel = Channel<Toast>(Channel.BUFFERED)

    val isRefreshing2 = MutableLiveData(false)

    private var job2: Job? = null

    init {
        launchLoading(isRefreshing2, Dispatchers.IO) {
            try {
                val result = remoteSource2
                    .getComicsApi()
                    .loadPerson(
                        SourceTypes.defaultSourceType.code,

                        person?.model ?: model!!,

                        person?.slugUrl ?: slug!!
                    )

                // A null result leaves state null, which the completion handler below treats as
                // nothing to load.
                if (result != null) {
                    state.value = result.first
                    favoriteState.value = result.second
                    // postValue is used because this block runs on the IO dispatcher.
                    isFavoriteLoading.postValue(false)

                    // Null ids become 0; a profile without extraIds leaves selectedIds null.
                    selectedIds = state.value?.extraIds?.map { it ?: 0 }?.toTypedArray()

                    // selectDefaultFilter runs only after selectedIds is set, and refreshSignal is
                    // posted after it.
                    withContext(Dispatchers.Main) { selectDefaultFilter() }
                    refreshSignal.postValue(Unit)
                }
            } catch (throwable: Throwable) {
                if (throwable is ToastException) {
                    errorChannel.send(throwable.toast)
                }

                throwable.printStackTrace()
            }
        }.invokeOnCompletion {
            // The handler runs on success, failure and cancellation alike, so it checks for a
            // loaded profile before starting the list job.
            if (state.value == null) return@invokeOnCompletion
            launchLoading(isRefreshing, Dispatchers.IO) {
                loadInternalFilters()
                load(false)
            }
        }
    }

    fun subscribe() {
        // Requires a loaded profile; if state is null the !! throws inside the try and the error
        // is only printed.
        launchLoading(isFavoriteLoading, Dispatchers.IO) {
            try {
                val result =
                    remoteSource2
                        .getComicsApi()
                        .setFavorite(
                            state.value!!.id,

                            SourceTypes.defaultSourceType.code,

                            state.value!!.model
                        )

                // Called from the IO coroutine; it assigns StateFlow values and uses postValue for
                // the event.
                applyFavouriteUpdate(this@PersonViewModel, result)
            } catch (throwable: Throwable) {
                if (throwable is ToastException) {
                    errorChannel.send(throwable.toast)
                }

                throwable.printStackTrace()
            }
        }
    }

    /**
     * For id 42 and model m this builds "&target_id=42&target_model=" and hands it, the model name
     * and sb to appendChained.
     */
    override fun appendQuery(sb: StringBuilder) {
        val sb2 =
            StringBuilder("&target_id=")

        // Throws if the profile is not loaded, which the init block avoids by starting list loads
        // only after state is set.
        val extendedPerson = state.value!!

        val sb3 = sb2.append(extendedPerson.id).append("&target_model=")

        val value = state.value

        val modelName =
            value?.model ?: model!!

        ParsingUtils.appendChained(sb3, modelName, sb)
    }

    override val loadingState: MutableLiveData<Boolean> get() = isLoading

    companion object {

        private fun applyFavouriteUpdate(
            viewModel: PersonViewModel,
            result: Triple<Boolean, String, Int>
        ) {
            // Copying avoids mutating the instance held by favoriteState; StateFlow skips a value
            // equal to the current one, so reassigning the same mutated object would not emit.
            var favouriteData = viewModel.favoriteState.value?.copy()

            if (favouriteData == null) {
                // With no favourite data yet, a new record is built from the profile's id and
                // model.
                favouriteData = FavouriteData(
                    viewModel.state.value!!.id,
                    viewModel.state.value!!.model,
                    result.first
                )
            } else {
                favouriteData.isSubscribed = result.first
            }

            viewModel.favoriteState.value = favouriteData

            val extendedPerson = viewModel.state.value

            if (extendedPerson != null) {
                // The copied list is edited and written back into the existing profile, so state
                // is not reassigned and its collectors are not notified of this change.
                val extraIds = extendedPerson.extraPairs?.toMutableList()

                // The fifth entry carries the favourites counter and label
                if (extraIds?.getOrNull(4) != null) {
                    // The result's third and second values are stored in that order, so result
                    // (true, s, 12) becomes Pair(12, s).
                    extraIds[4] = Pair(result.third, result.second)

                    extendedPerson.extraPairs = extraIds.toTypedArray()
                }
            }

            // The event uses the reverse order, second then third, so the same result posts
            // Pair(s, 12).
            viewModel.favouriteEvents.postValue(Pair(result.second, result.third))
        }
    }
}
