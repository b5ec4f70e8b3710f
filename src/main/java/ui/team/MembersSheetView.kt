package ui.team

import app.team.TeamMemberCallback
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser

/**
 * Clicks from the team rows (members, show more, latest chapters, the drawer's team strip).
 */
interface MembersSheetView : TeamMemberCallback {
    /** The "show more" row. */
    fun onNothingSelected()

    fun onUserSelected(user: LibUser)

    fun onMediaSelected(media: Media)

    fun onChapterOpened(media: Media, chapter: Chapter)

    fun onTeamSelected(team: Team)

    override fun openUser(user: LibUser) = onUserSelected(user)
}
