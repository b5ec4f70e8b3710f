/*
 * Opens the team's secondaryLink in the app on click, using the holder's context, whatever the
 * value of type.
 */
package app.reader.comments

import android.net.Uri
import android.view.View
import app.adapter.AdapterDelegateScope
import app.util.AndroidUtils
import ru.zenvavo.client.model.team.TeamWithLinks

@Suppress("UNCHECKED_CAST")
class TeamLinkClickListener2(private val holder: AdapterDelegateScope<*, *>, private val team: TeamWithLinks, val type: Int) : View.OnClickListener {
    override fun onClick(p0: View) {
        when (type) {
            // secondaryLink must be non-null here; otherwise the !! throws a NullPointerException
            // when the view is clicked.
            0 -> AndroidUtils.openLinkInApp(holder.context, Uri.parse(team.secondaryLink!!))
            else -> AndroidUtils.openLinkInApp(holder.context, Uri.parse(team.secondaryLink!!))
        }
    }
}
