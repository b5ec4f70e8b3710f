/*
 * Each tap pops an info balloon on the titles row showing the stored count, a space, and then the
 * second value of the first ranks entry.
 */
package ui.team

import android.view.View
import app.ui.binding.TeamLayoutBinding
import app.ui3.createInfoBalloon
import app.util.dpToPxInt
import ru.zenvavo.client.model.team.TeamExtended
import ru.zenvavo.ui.team.TeamFragment

class TitleClickListener(
        val fragment: TeamFragment,
        val count: Int,
        val extended: TeamExtended,
        val binding: TeamLayoutBinding
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = fragment
        val ext = extended
        val binding = binding
        // requireContext throws IllegalStateException if the fragment is detached when tapped, and
        // null or empty ranks make the label read null.
        val context = fragment.requireContext()
        // Shows the count with the first rank's label above the titles row
        context.createInfoBalloon("$count ${ext.ranks?.getOrNull(0)?.second}", 0f, lifecycleOwner = fragment).showAlignBottom(
            binding.linearLayoutTitles,0,
            4.dpToPxInt()
        )
    }
}
