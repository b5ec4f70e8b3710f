/*
 * Handles download-button clicks for two row kinds, chosen by the public constructor. The
 * (callback, holder) order sets type 0 for branch entries, and the (holder, callback) order sets
 * type 1 for chapter entries. Each click starts or cancels a download depending on the row's
 * current state, as reported by a helper for that row kind.
 */
package app.ui.chapters

import android.view.View
import app.adapter.AdapterDelegateScope
import app.ui.binding.ChapterItemBinding
import app.chapters.ChapterItem
import preview.ChapterActionCallback

class CallbackClickListener private constructor(
    private val type: Int,
    private val holder: AdapterDelegateScope<out ChapterItem, ChapterItemBinding>,
    private val callback: ChapterActionCallback,
) : View.OnClickListener {

    constructor(callback: ChapterActionCallback, itemHolder: AdapterDelegateScope<out ChapterItem, ChapterItemBinding>) : this(
        0,
        itemHolder,
        callback,
    )

    constructor(
        itemHolder: AdapterDelegateScope<out ChapterItem, ChapterItemBinding>,
        callback: ChapterActionCallback
    ) : this(1, itemHolder, callback)

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val item = (holder.item as ChapterItem.BranchEntry)

                // A branch entry with no status or a terminal status starts a download; otherwise
                // the running one is cancelled.
                if (ChapterDelegateBinding.isAvailable(holder)) {
                    callback.onDownloadClick(item.chapter, item.branch)
                } else {
                    callback.onCancelDownloadClick(item.chapter, item.branch)
                }
            }

            else -> {
                val item = (holder.item as ChapterItem.ChapterEntry)
                // A chapter entry without a chapter ignores the click, which also keeps the later
                // `!!` from throwing.
                if (item.chapter == null) return

                if (ChapterItemDelegate.canShowBranch(holder)) {
                    callback.onDownloadClick(item.chapter!!, item.branch)
                } else {
                    callback.onCancelDownloadClick(item.chapter!!, item.branch)
                }
            }
        }
    }
}
