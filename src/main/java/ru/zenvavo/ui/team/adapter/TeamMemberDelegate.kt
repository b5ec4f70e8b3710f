/*
 * Prepares a team row: a tap forwards the row's team to onTeamSelected, and the card, inner
 * padding, image and label are sized for a compact or a regular style. Drawing is then left to
 * TeamMemberBinder. The click lambda reads holder.item at tap time, so it follows whichever row is
 * bound at that moment.
 */
package ru.zenvavo.ui.team.adapter

import a9.a_2
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import app.ui.binding.ItemTeamBinding
import ru.zenvavo.ui.main.MainActivityCallbacks
import app.util.dpToPxInt

class TeamMemberDelegate(
    private val clickListener: MainActivityCallbacks
) : (Any) -> Unit {
    /**
     * Fixed to true, so only the compact branches below take effect.
     */
    private val compact = true
    override fun invoke(p: Any) {
        val holder = p as a_2<TeamItem.TeamRow, ItemTeamBinding>

        holder.binding.root.apply {
            setOnClickListener { clickListener.onTeamSelected(holder.item.team) }
        }

        with(holder.binding) {
            root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Compact gives a 34dp-tall row with no bottom margin and 4dp side margins; the
                // regular style would give 46dp, 2dp and 8dp.
                height = (if (compact) 34 else 46).dpToPxInt()
                bottomMargin = if (!compact) 2.dpToPxInt() else 0
                marginStart = if (compact) 4.dpToPxInt() else 8.dpToPxInt()
                marginEnd = if (compact) 4.dpToPxInt() else 8.dpToPxInt()
            }
            linearLayout.updatePadding(
                left = if (compact) 2.dpToPxInt() else 0,
                right = if (compact) 2.dpToPxInt() else 0
            )
            imageView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Compact gives a 30dp square image with no gap after it; regular gives 43dp wide
                // at full row height with a 6dp gap.
                width = if (compact) 30.dpToPxInt() else 43.dpToPxInt()
                height = if (compact) 30.dpToPxInt() else ViewGroup.LayoutParams.MATCH_PARENT
                marginEnd = if (compact) 0 else 6.dpToPxInt()
            }
            textView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = if (compact) 8.dpToPxInt() else 10.dpToPxInt()
                marginEnd = 8.dpToPxInt()
            }
            // Compact text is 13sp against 14sp for regular.
            textView.textSize = if (compact) 13f else 14f

        }
        holder.bind(TeamMemberBinder(holder))
    }
}
