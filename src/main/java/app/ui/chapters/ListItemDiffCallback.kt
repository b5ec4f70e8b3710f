/*
 * Tells the async differ which chapter rows are the same row and whether their contents changed.
 */
package app.ui.chapters

import androidx.recyclerview.widget.DiffUtil
import app.chapters.ChapterItem

internal class ListItemDiffCallback : DiffUtil.ItemCallback<ChapterItem>() {

    override fun areContentsTheSame(oldItem: ChapterItem, newItem: ChapterItem): Boolean {
        if (oldItem::class != newItem::class) return false
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: ChapterItem, newItem: ChapterItem): Boolean {
        // Kinds not listed below match by class alone, so two Divider rows at different positions
        // count as the same row.
        return when {
            // Chapter rows match by chapter id; two entries with null chapters or null ids also
            // match.
            oldItem is ChapterItem.ChapterEntry && newItem is ChapterItem.ChapterEntry ->
                oldItem.chapter?.id == newItem.chapter?.id
            oldItem is ChapterItem.BranchEntry && newItem is ChapterItem.BranchEntry ->
                oldItem.branch.branchId == newItem.branch.branchId && oldItem.branch.id == newItem.branch.id
            // Branch groups compare null-safely, so two groups with null branches are the same
            // row.
            oldItem is ChapterItem.BranchGroup && newItem is ChapterItem.BranchGroup ->
                oldItem.branch?.branchId == newItem.branch?.branchId && oldItem.branch?.id == newItem.branch?.id
            else -> oldItem::class == newItem::class
        }
    }

    override fun getChangePayload(oldItem: ChapterItem, newItem: ChapterItem): Any? {
        return when {
            // A non-null payload makes RecyclerView rebind the existing holder with that payload
            // instead of treating it as a full change; every other kind returns null.
            oldItem is ChapterItem.ChapterEntry && newItem is ChapterItem.ChapterEntry -> Unit
            oldItem is ChapterItem.BranchEntry && newItem is ChapterItem.BranchEntry -> Unit
            oldItem is ChapterItem.BranchGroup && newItem is ChapterItem.BranchGroup -> Unit
            else -> null
        }
    }
}
