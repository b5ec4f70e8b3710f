/*
 * Backs a team page: reload, called on creation, loads in order the team's favourite state, the
 * header, the members and the first page of chapter updates, and exposes each through state flows.
 * The team comes from saved state, and its id or slug keys every request. Paging shares
 * updatesPage: reload resets it, loadUpdatesNextPage advances it and rolls it back on failure.
 * subscribe sends a favourite toggle and passes the result to onFavouriteChanged, which updates
 * favourite, the header ranks and a one-shot event.
 */
package ui.team

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.catalog.MediaListViewModel
import app.chapters.SourceRepository
import app.client.SettingsStore
import app.errors.ToastException
import app.ui.cache.ContentCache
import app.ui3.SingleLiveEvent
import content2.RemoteSource
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.FavouriteData
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.team.TeamExtended
import ru.zenvavo.ui.team.adapter.TeamItem
import session.AuthManager

class TeamViewModel(
    savedStateHandle: SavedStateHandle,
    sourceRepository: SourceRepository,
    remoteSource: RemoteSource,
    authManager: AuthManager,
    contentCache: ContentCache,
    val flowPreferences: SettingsStore
) : MediaListViewModel(
    remoteSource,
    contentCache,
    sourceRepository,
    authManager
) {

    /**
     * Adds the team as the target of the query that the parent list view model builds.
     */
    override fun appendQuery(builder: StringBuilder) {
        builder.append("&target_id=${team.id}&target_model=team")
    }

    /**
     * A missing "team" entry in saved state throws here, so the page needs it in its arguments.
     */
    val team = savedStateHandle.get<Team>("team")!!
    val extendedTeam = MutableStateFlow<TeamExtended?>(null)
    val favourite = MutableStateFlow<FavouriteData?>(null)
    /**
     * Five empty members are shown as placeholders until loadMembers replaces them; a null
     * response leaves the list null.
     */
    val members = MutableStateFlow<List<TeamItem>?>(
        buildList<TeamItem> { // Loading
            repeat(5) { add(TeamItem.Member()) }
        }
    )
    val updates = MutableStateFlow<List<TeamItem>?>(null)
    /**
     * A single progress item until loadUpdates puts chapters or a label here.
     */
    val teamItems = MutableStateFlow<List<TeamItem>?>(listOf(TeamItem.Progress.instance))
    val hasNextPage = MutableStateFlow(false)
    var updatesPage = 1
    override val loadingState = MutableLiveData(true)
    val toasts = Channel<String>(Channel.BUFFERED)
    val favouriteEvents = SingleLiveEvent<Pair<String, Int>>()

    private var updateJob: Job? = null
    var loadMoreJob: Job? = null

    fun loadUpdatesNextPage() {
        // Raised before loading so loadUpdates asks for the next page; on failure it goes back,
        // for example from 2 to 1, so the same page is requested again next time.
        updatesPage++
        loadMoreJob = viewModelScope.launch {
            try {
                loadUpdates(true)
            } catch (e: Throwable) {
                updatesPage--
                e.printStackTrace()
            }
        }
    }

    fun subscribe() {
        viewModelScope.launch {
            try {
                val data =
                    remoteSource.comicsApi.setFavorite(team.id, SourceTypes.defaultSourceType.siteId, "team")
                onFavouriteChanged(data)
            } catch (e: Throwable) {
                // Only a ToastException's message reaches toasts; other errors are just printed.
                if (e is ToastException) {
                    toasts.send(e.toast.message)
                }
                e.printStackTrace()
            }
        }
    }

    private suspend fun loadTeam() {
        try {
            favourite.value =
                remoteSource.notificationsApi.loadFavourite(team.id, SourceTypes.defaultSourceType.siteId)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /** The page header: links, motto and the counters. */
    private suspend fun loadExtended() {
        try {
            extendedTeam.value =
                remoteSource.notificationsApi.loadExtended(SourceTypes.defaultSourceType.siteId, team.slug ?: team.id.toString())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /** The members sheet's reload, while [owner] is alive. */
    fun loadTeamMembers(owner: LifecycleOwner) {
        // Runs in the owner's lifecycle scope, not viewModelScope, so the load is cancelled along
        // with the owner; errors are printed, not rethrown.
        owner.lifecycleScope.launch {
            runCatching { loadMembers() }.exceptionOrNull()?.printStackTrace()
        }
    }

    private suspend fun loadMembers() {
        val data = remoteSource.notificationsApi.loadUsers(SourceTypes.defaultSourceType.siteId, team.slug ?: team.id.toString())
        members.value = data?.map { TeamItem.Member(it.first, it.second) }
    }

    // With nextPage the loaded chapters are combined with the ones already shown
    private suspend fun loadUpdates(nextPage: Boolean) {
        val data =
            remoteSource.notificationsApi.loadChapters(updatesPage, team.id, SourceTypes.defaultSourceType.siteId)
        val list = data?.first
        // A null response or null list clears updates and shows a single label; otherwise the
        // second element of the response sets hasNextPage.
        teamItems.value = if (data == null || list == null) {
            updates.value = null
            listOf(TeamItem.Label())
        } else {
            hasNextPage.value = data.second
            // A next page's chapters go after those already shown; if nothing is shown yet,
            // updates stays null.
            if (nextPage) updates.value = updates.value?.let { it + list }
            else updates.value = list
            // For example, 20 chapters with a next page give 21 items, the last being the progress
            // item.
            buildList<TeamItem> {
                updates.value?.let { addAll(it) }
                if (hasNextPage.value) {
                    add(TeamItem.Progress.instance)
                }
            }
        }
    }

    fun onFavouriteChanged(triple: Triple<Boolean, String, Int>) {
        val (subscribed, label, count) = triple
        // Copies the loaded favourite with the new flag, or makes a new record if none was loaded.
        val data = favourite.value?.copy()?.also { it.isSubscribed = subscribed }
            ?: FavouriteData(team.id, "team", subscribed, null)
        favourite.value = data
        extendedTeam.value?.let { extended ->
            extended.ranks?.toMutableList()?.also {
                // Only the fifth rank is replaced, and only when it exists and is non-null; the
                // changed copy is then written back as the ranks array.
                if (it.getOrNull(4) != null) {
                    it[4] = count to label
                    extended.ranks = it.toTypedArray()
                }
            }
        }

        favouriteEvents.value = label to count
    }

    init {
        reload()
    }

    /** Loads the page from its first page of updates: favourite, header, members, updates. */
    fun reload() {
        updatesPage = 1
        // The steps run one after another; loadTeam and loadExtended catch their own errors, while
        // a failure in loadMembers or loadUpdates skips the steps after it and propagates out of
        // this block.
        launchLoading(loadingState, Dispatchers.IO) {
            loadTeam()
            loadExtended()
            loadMembers()
            loadUpdates(false)
        }
    }

}
