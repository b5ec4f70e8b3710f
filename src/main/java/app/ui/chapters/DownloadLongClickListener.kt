/*
 * Long-pressing the download button shows the row's error in a balloon below the button. Type 0
 * handles branch entries, and any other type handles chapter entries. It returns true only when a
 * balloon is shown, so a press without an error is not consumed.
 */
package app.ui.chapters

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.adapter.AdapterDelegateScope
import app.ui.binding.ChapterItemBinding
import app.chapters.ChapterItem
import app.ui3.createInfoBalloon

class DownloadLongClickListener(
    private val holder: AdapterDelegateScope<out ChapterItem, ChapterItemBinding>,
    private val lifecycleOwner: LifecycleOwner,
    private val type: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (type) {
            0 -> {
                // The holder's item must match the type or the cast throws.
                val item = (holder.item as ChapterItem.BranchEntry)
                if (item.branch.error != null) {
                    val target = holder.binding.buttonDownload
                    val message = item.branch.error!!
                    holder.context.createInfoBalloon(message, lifecycleOwner = lifecycleOwner).showAlignBottom(target)
                    return true
                }
                return false
            }

            else -> {
                val item = (holder.item as ChapterItem.ChapterEntry)

                // The chapter's error is shown in preference to the branch's.
                if (item.chapter?.error != null || item.branch?.error != null) {
                    val target = holder.binding.buttonDownload
                    holder.context.createInfoBalloon(
                        item.chapter?.error ?: item.branch?.error ?: "", lifecycleOwner = lifecycleOwner
                    ).showAlignBottom(target)
                    return true
                }
                return false
            }
        }
    }
}
