package app.sections

import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.preview.person.Person

/** Rows of the picker search (MediaRoute.loadSectionItems): users, teams, people, and titles grouped by site. */
sealed interface SearchSection {
    data class UserItem(val user: LibUser) : SearchSection

    class TeamItem(val team: Team, val stats: Array<Pair<Int?, String>>?) : SearchSection

    data class PersonItem(val person: Person, val altName: String?) : SearchSection

    data class ReleaseItem(val media: Media, val subtitle: String?, val status: String) : SearchSection

    /** The titles of one site; sourceId is the site's id. */
    data class Group(val sourceId: String, val items: List<ReleaseItem>) : SearchSection {
        /** The search screen shows all titles of the site, not only the first five. */
        var showAll: Boolean = false
    }
}
