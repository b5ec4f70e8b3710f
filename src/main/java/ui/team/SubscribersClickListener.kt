/*
 * Each tap pops an info balloon on the subscribers row showing the stored count, a space, and then
 * the second value of the ranks entry at index 3.
 */
package ui.team

import android.view.View
import app.ui.binding.TeamLayoutBinding
import app.ui3.createInfoBalloon
import app.util.dpToPxInt
import ru.zenvavo.client.model.team.TeamExtended
import ru.zenvavo.ui.team.TeamFragment

class SubscribersClickListener(
        val fragment: TeamFragment,
        val count: Int,
        val extended: TeamExtended,
        val binding: TeamLayoutBinding
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = fragment
        val ext = extended
        val binding = binding
        val context = fragment.requireContext()

        // If ranks is null or has fewer than four entries, the label reads null.
        context.createInfoBalloon("$count ${ext.ranks?.getOrNull(3)?.second}", 0f, lifecycleOwner = fragment).showAlignBottom(
            binding.linearLayoutSubscribers,0,
            4.dpToPxInt()
        )
    }
}
