/*
 * Tapping the date text shows a balloon below it with the uploader's username and date. Type 0
 * handles branch entries, and any other type handles chapter entries. The date line is left blank
 * when the branch has no date.
 */
package app.ui.chapters

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.adapter.AdapterDelegateScope
import app.ui.binding.ChapterItemBinding
import app.chapters.ChapterItem
import app.ui3.createInfoBalloon
import app.util.dpToPxInt

class InfoClickListener(
    private val holder: AdapterDelegateScope<out ChapterItem, ChapterItemBinding>,
    private val lifecycleOwner: LifecycleOwner,
    private val type: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val item = (holder.item as ChapterItem.BranchEntry)
                val balloon = holder.context.createInfoBalloon(
                    content = "Загружено ${item.branch.username}\n${item.branch.date ?: ""}",
                    lifecycleOwner = lifecycleOwner,
                )
                // Branch rows offset the balloon 12 dp down, while chapter rows use 14 dp.
                balloon.showAlignBottom(
                    anchor = holder.binding.textViewDate,
                    yOff = dpToPxInt(12)
                )
            }

            else -> {
                val item = (holder.item as ChapterItem.ChapterEntry)
                // A chapter row uses its own branch, or else the chapter's first branch; when
                // neither exists, the tap does nothing.
                val branch = item.branch ?: item.chapter?.branches?.getOrNull(0)
                if (branch != null) {
                    val balloon = holder.context.createInfoBalloon(
                        "Загружено ${branch.username}\n${branch.date ?: ""}",
                        lifecycleOwner = lifecycleOwner,
                    )
                    balloon.showAlignBottom(
                        holder.binding.textViewDate,
                        yOff = dpToPxInt(14)
                    )
                }
            }
        }
    }
}
