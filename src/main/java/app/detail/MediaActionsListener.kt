/*
 * Callbacks a detail screen uses to open users, teams, URLs and media and to show person cards.
 * Search changes and person previews have empty defaults, so implementers may ignore them.
 */
package app.detail

import androidx.lifecycle.MutableLiveData

import app.ui.delegates2.FavouriteStateUpdater

import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.preview.person.ExtendedPerson

interface MediaActionsListener {

    fun openUser(user: LibUser)

    fun openTeam(team: Team)

    fun openUrl(url: String)

    fun openMedia(media: Media, source: Int?)

    fun showPersonCard(person: ExtendedPerson)

    /** The list's search field changed; null when it was cleared. */
    fun onSearchQueryChanged(query: String?) {
    }

    /**
     * The default never touches loading or listener.
     */
    fun showPersonPreview(person: ExtendedPerson, loading: MutableLiveData<Boolean>, listener: FavouriteStateUpdater) {

    }

}
