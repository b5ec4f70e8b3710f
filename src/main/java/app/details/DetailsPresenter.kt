package app.details

import androidx.recyclerview.widget.RecyclerView
import ru.zenvavo.client.model.filter.IndependentFilter
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.team.Team
import persons.CastSection.PersonRole
import ru.zenvavo.ui.preview.person.Person

/**
 * What the title details list (and the similar titles list) hands its clicks to.
 */
interface DetailsPresenter {

    fun onVoteClick(id: Long, value: Int, onVoted: (VoteData) -> Unit)

    fun onTeamClick(team: Team)

    fun onMediaClick(media: Media)

    fun onPersonClick(person: Person)

    fun onPersonsClick(role: PersonRole)

    fun onFilterClick(filter: IndependentFilter)

    /** The add button of a similar titles group. */
    fun onTitleClick(title: String)

    /** The footer button. */
    fun onActionClick()

    /** The show-more button of the similar titles. */
    fun onSecondaryActionClick()

    fun attachRecyclerView(recyclerView: RecyclerView?)

    fun onRecyclerTouchReleased(recyclerView: RecyclerView) = attachRecyclerView(recyclerView)

    fun onTagClick(filter: IndependentFilter) = onFilterClick(filter)

    fun onItemLongClick(filter: IndependentFilter) = onFilterClick(filter)
}
