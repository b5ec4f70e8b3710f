/*
 * Applies a new notify flag to a branch and then redraws the row's notify icon; the flag is
 * written first so the redraw runs against the updated branch.
 */
package app.ui.chapters

import app.ui.binding.BranchBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.chapters.ChapterItem
import ru.zenvavo.client.model.media.manga.Branch

internal class BranchNotifyAction(
    private val branch: Branch,
    private val holder: a9.a_2<ChapterItem.BranchGroup, BranchBinding>
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        branch.notify = value
        BranchNotifyBinder.bindNotifyIcon(holder)
    }
}
