/*
 * Switches a branch row between loading and idle: true shows the progress bar and hides the notify
 * icon, and false does the reverse, so exactly one of the two is visible after each call.
 */
package app.ui.chapters

import android.view.View
import app.ui.binding.BranchBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.chapters.ChapterItem

internal class BranchLoadingVisibility(
    private val holder: AdapterDelegateViewBindingViewHolder<out ChapterItem, BranchBinding>
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        holder.binding.imageViewNotify.visibility = if (!value) View.VISIBLE else View.GONE
        holder.binding.progressBar.visibility = if (!value) View.GONE else View.VISIBLE
    }
}
