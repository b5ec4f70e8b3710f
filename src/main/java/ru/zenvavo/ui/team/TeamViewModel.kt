/*
 * Holds the data for a team screen: the team from saved state, its extended info, favourite
 * status, members and a paged list of updates. TeamCoroutine is started through launchWith on the
 * IO dispatcher with state and 1. The suspend load methods fill the flows, and loadUpdates
 * rebuilds items from updates and hasMore. updateFavourite changes the favourite locally and
 * reports the change through favouriteChanged.
 */
package ru.zenvavo.ui.team

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import auth.AuthManager
import cache.ContentCache
import comments.CommentsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import livedata.SingleLiveEvent
import org.json.JSONException
import remote.RemoteSource
import remote.SiteConfig
import ru.zenvavo.client.model.FavouriteData
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.team.TeamExtended
import ru.zenvavo.ui.team.adapter.TeamItem
import sources.SourceRepository
import teamload.TeamCoroutine

class TeamViewModel(
    savedStateHandle: SavedStateHandle,
    sourceRepository: SourceRepository,
    authManager: AuthManager,
    remoteSource: RemoteSource,
    contentCache: ContentCache
) : CommentsViewModel(remoteSource, contentCache, sourceRepository, authManager) {

    /**
     * Kept as fields here as well as being passed to CommentsViewModel.
     */
    private val contentCache: ContentCache = contentCache
    private val remoteSource: RemoteSource = remoteSource
    private val authManager: AuthManager = authManager
    private var loadJob: Job? = null
    private var updateJob: Job? = null

    /**
     * The !! throws if saved state has no value under the key team.
     */
    val team = savedStateHandle.get<Team>("team")!!
    val extended = MutableStateFlow<TeamExtended?>(null)
    val favourite = MutableStateFlow<FavouriteData?>(null)
    /**
     * Starts as five default Member items until loadMembers replaces them.
     */
    val members = MutableStateFlow<List<TeamItem.Member>?>(List(5) { TeamItem.Member() })
    val updates = MutableStateFlow<List<TeamItem>?>(null)
    val items = MutableStateFlow<List<TeamItem>>(mutableListOf(TeamItem.Progress.instance))
    val hasMore = MutableStateFlow(false)

    var page = 1
    val loading = MutableLiveData(true)
    val refreshChannel = Channel<Any>(Channel.BUFFERED)
    val favouriteChanged = SingleLiveEvent<Pair<String, Int>>()

    init {
        launchWith(state, Dispatchers.IO, 1, TeamCoroutine(this))
    }

    suspend fun loadFavourite() {
        // Errors are printed and swallowed, leaving favourite unchanged.
        runCatching {
            favourite.value = remoteSource.teamApi().getFavourite(team.id, SiteConfig.siteId)
        }.exceptionOrNull()?.printStackTrace()
    }

    @Throws(JSONException::class)
    suspend fun loadMembers() {
        // A null result from getMembers sets members to null; exceptions, including JSONException,
        // reach the caller.
        members.value = remoteSource.teamApi().getMembers(SiteConfig.siteId, team.slug)
            ?.map { TeamItem.Member(it.first, it.second) }
    }

    override fun appendQueryParams(builder: StringBuilder) {
        // For team id 7 this appends &target_id=7&target_model=team.
        builder.append("&target_id=" + team.id + "&target_model=team")
    }

    suspend fun loadUpdates(more: Boolean) {
        // Uses the current page; page is not changed here.
        val response = remoteSource.teamApi().getUpdates(page, team.id, SiteConfig.siteId)
        val newItems = response?.first
        val result: List<TeamItem>
        // A missing response clears the updates and shows a single label. hasMore is left
        // unchanged here.
        if (response == null || newItems == null) {
            updates.value = null
            result = mutableListOf(TeamItem.Label())
        } else {
            hasMore.value = response.second
            if (more) {
                // Appending a page needs the pages loaded before it
                updates.value = updates.value?.let { it + newItems }
            } else {
                updates.value = newItems
            }
            // Three updates with hasMore true give four items.
            result = buildList<TeamItem> {
                updates.value?.let { addAll(it) }
                // A trailing progress item marks that another page can be requested.
                if (hasMore.value) {
                    add(TeamItem.Progress.instance)
                }
            }
        }
        items.value = result
    }

    fun updateFavourite(triple: Triple<Boolean, String, Int>) {
        // Changing a copy leaves the old value untouched, so the StateFlow gets a different value;
        // with no data yet, one is created for this team.
        var data = favourite.value?.copy()
        if (data == null) {
            data = FavouriteData(team.id, "team", triple.first, null)
        } else {
            data.isFavourite = triple.first
        }
        favourite.value = data
        // The extended object is changed in place and extended is not reassigned, so its
        // collectors get no new value.
        val teamExtended = extended.value
        if (teamExtended != null) {
            val counters = teamExtended.counters?.toMutableList()
            // The fifth counter is replaced with the new favourite value
            if (counters?.getOrNull(4) != null) {
                counters[4] = Pair(triple.third, triple.second)
                teamExtended.counters = counters.toTypedArray()
            }
        }
        // postValue allows a call from any thread; the event carries the triple's second and third
        // values.
        favouriteChanged.postValue(Pair(triple.second, triple.third))
    }
}
