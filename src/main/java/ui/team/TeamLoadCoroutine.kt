/*
 * Fetches the extended team, stores it and its member ids, runs onTeamLoaded on the main thread,
 * then starts the member, pagination, chapter and update loads in order; any failure stops the
 * rest.
 */
package ui.team

import app.errors.ToastException
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TeamViewModel.load() {
    try {
        val extendedTeam = remoteSource.get().loadExtended(SourceTypes.DEFAULT.id, team.slug)
        this.extendedTeam.value = extendedTeam
        this.memberIds = extendedTeam.memberIds
        withContext(Dispatchers.Main) { onTeamLoaded() }
        refreshSignal.tryEmit(Unit)
        if (authManager.isLoggedIn()) loadTeam()
        loading.tryEmit(false)
        loadMembers()
        loadPagination()
        loadChapters(false)
        loadUpdates(false)
    } catch (e: Throwable) {
        // Only a ToastException carries a toast to show; every other error is only printed.
        if (e is ToastException) eventChannel.send(e.toast)
        e.printStackTrace()
    }
}
