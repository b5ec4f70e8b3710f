package app.ui.search

import app.ui.search.items.SearchItem
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.preview.person.Person

/** What the search rows report to their screen. */
interface SearchListener {
    fun onMediaClicked(item: SearchItem.ChipItem)
    fun onPersonClicked(person: Person)
    fun onTeamClicked(team: Team)
    fun onUserClicked(user: LibUser)
    fun onHistoryItemRemoved(media: Media)
    fun onClearHistory()

    /** The show-more toggle of the site block at position. */
    fun onChipCheckedChanged(position: Int, checked: Boolean)
    fun onRetryClicked()
}
