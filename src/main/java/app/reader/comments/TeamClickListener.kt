/*
 * Forwards the bound team to callback.onTeamClick on click; every type value leads to the same
 * call.
 */
package app.reader.comments

import android.view.View
import ru.zenvavo.client.model.team.TeamWithLinks
import ui.reader.ChapterCallback

@Suppress("UNCHECKED_CAST")
class TeamClickListener(private val callback: ChapterCallback, val team: TeamWithLinks, val type: Int) : View.OnClickListener {
    override fun onClick(p0: View) {
        when (type) {
            0 -> callback.onTeamClick(team)
            else -> callback.onTeamClick(team)
        }
    }
}
