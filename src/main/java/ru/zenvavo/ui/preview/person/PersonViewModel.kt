/*
 * Holds the state of a person screen, reading model, slug and person from saved state. On creation
 * it fetches the favourite state for model and slug only when the user is authorized, then clears
 * loading. appendTargetParams and updateFavourite read personState.value with !!, so both need the
 * person loaded first.
 */
package ru.zenvavo.ui.preview.person

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import auth.AuthManager
import cache.ContentCache
import favourite.FavouriteViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import livedata.EventLiveData
import remote.RemoteSource
import repository.SourceRepository
import ru.zenvavo.client.model.FavouriteData

class PersonViewModel(
    savedStateHandle: SavedStateHandle,
    sourceRepository: SourceRepository,
    val authManager: AuthManager,
    val remoteSource: RemoteSource,
    contentCache: ContentCache
) : FavouriteViewModel(
    remoteSource,
    contentCache,
    sourceRepository,
    authManager
) {

    /**
     * These may be null, since get returns null for an absent key, and they are passed on
     * unchecked.
     */
    val model = savedStateHandle.get<String>("model")
    val slug = savedStateHandle.get<String>("slug")
    val person = savedStateHandle.get<Person>("person")

    val personState = MutableStateFlow<ExtendedPerson?>(null)
    val favouriteState = MutableStateFlow<FavouriteData?>(null)
    val loading = MutableLiveData(true)
    val favourite = MutableLiveData(true)

    val ratingEvents = EventLiveData<Pair<String, Int>>()

    val events = Channel<Any>(Channel.BUFFERED)
    var loadJob: Job? = null
    val busy = MutableLiveData(false)

    /**
     * For id 12 and model "people" this appends "&target_id=12&target_model=people", falling
     * back to this view model's model when there is no person. personState must already be set.
     */
    override fun appendTargetParams(builder: StringBuilder) {
        builder.append(
            StringBuilder("&target_id=").append(personState.value!!.id).append("&target_model=")
                .append(personState.value?.model ?: model)
        )
    }

    override fun getLoading(): MutableLiveData<Boolean> = loading

    init {
        // Uses the first value of authorized, so null, false or an empty flow all skip the remote
        // call. loading turns false whether the job finishes, fails or is cancelled.
        launchWithState(busy, Dispatchers.Default, 1) {
            return@launchWithState if (authManager.authorized.firstOrNull() == true) {
                remoteSource.getFavouriteState(model, slug)
            } else {
                null
            }
        }.invokeOnCompletion { loading.postValue(false) }
    }
    
    companion object {
        fun updateFavourite(model: PersonViewModel, m: Triple<Boolean, String, Int>) {
            // Copies the existing favourite state, or builds a new one from the loaded person when
            // there is none, which needs personState to be set.
            val newState = model.favouriteState.value?.copy() ?: FavouriteData(
                model.personState.value!!.id,
                model.personState.value!!.model,
                m.first
            )
            newState.favourite = m.first
            model.favouriteState.value = newState
            val person = model.personState.value
            if (person != null) {
                val list = person.extraPairs?.toMutableList()
                // Replaces the fifth extra pair only when that slot exists and is non-null, then
                // writes the copied list back. For example, m = (true, "8", 3) sets it to (3,
                // "8").
                if (list?.getOrNull(4) != null) {
                    list[4] = Pair(m.third, m.second)
                    person.extraPairs = list.toTypedArray()
                }
            }
            // Passed as (second, third), the reverse of the order stored in extraPairs above.
            model.ratingEvents.h(m.second to m.third)
        }
    }
}
