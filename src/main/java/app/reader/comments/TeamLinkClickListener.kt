/*
 * Opens a team's tertiaryLink in the app on click; every value of kind leads to that same link.
 */
package app.reader.comments

import android.net.Uri
import android.view.View
import app.adapter.AdapterDelegateScope
import app.util.AndroidUtils
import ru.zenvavo.client.model.team.TeamWithLinks

class TeamLinkClickListener(
    private val adapter: AdapterDelegateScope<*, *>,
    private val team: TeamWithLinks,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The link must be non-null, or the !! throws. The button in ChapterEndBinder that
                // uses this listener is shown only when tertiaryLink is non-empty.
                val link = team.tertiaryLink
                AndroidUtils.openLinkInApp(
                    adapter.context,
                    Uri.parse(link!!)
                )
            }

            else -> {
                val link = team.tertiaryLink
                AndroidUtils.openLinkInApp(
                    adapter.context,
                    Uri.parse(link!!)
                )
            }
        }
    }
}
