package app.ui.chapters

import android.view.View
import app.ui.binding.BranchBinding
import wg.ChapterItem

internal class BranchLoadingVisibility(
    private val holder: a9.a_2<ChapterItem.BranchGroup, BranchBinding>
) : (Boolean) -> Unit {

    /**
     * true shows the progress bar and hides the notify icon; false the reverse, so only one is
     * visible.
     */
    override fun invoke(value: Boolean) {
        holder.b.imageViewNotify.visibility = if (!value) View.VISIBLE else View.GONE
        holder.b.progressBar.visibility = if (!value) View.GONE else View.VISIBLE
    }
}
