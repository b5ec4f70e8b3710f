/*
 * Sets up a branch-group row once per view holder and then refreshes it on every bind. Click
 * listeners for the row and the notify area are attached up front. A flag shared with the notify
 * listener is observed through lifecycleOwner and fed to BranchLoadingVisibility. The bind block
 * derives the team cover, team name, notify bell and row alpha from the item's expanded, selected
 * and branch fields. bindNotifyIcon is a static helper usable by any binder with this binding
 * type.
 */
package app.ui.chapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.adapter.AdapterDelegateScope
import app.ui.binding.BranchBinding
import app.chapters.ChapterItem
import app.ui.comments.ActionClickListener2
import app.util.FunctionObserver
import app.util.dpToPxInt
import com.appbroker.roundedimageview.RoundedImageView
import filter.DelegateClickListener
import images.ImageLoader
import preview.ChapterActionCallback
import ru.mangalib.lite.R

class BranchNotifyBinder(
    private val lifecycleOwner: LifecycleOwner,
    private val callback: ChapterActionCallback
) : (AdapterDelegateScope<ChapterItem, BranchBinding>) -> Unit {

    companion object {
        /**
         * Hides the bell when the group has no branch. With notify on, it shows the solid bell
         * with a badge at 19 dp square; otherwise the outline bell at 17 dp. The item must be a
         * BranchGroup or the cast throws.
         */
        fun bindNotifyIcon(scope: AdapterDelegateScope<out ChapterItem, BranchBinding>) {
            val binding = scope.binding
            val branch = (scope.item as ChapterItem.BranchGroup).branch
            binding.imageViewNotify.visibility = if (branch != null) View.VISIBLE else View.GONE

            // A null branch and a null notify both count as not notifying.
            val isNotify = branch?.notify == true

            val notifyIcon = binding.imageViewNotify
            notifyIcon.setImageResource(
                if (isNotify) R.drawable.ic_bell_solid
                else R.drawable.ic_bell
            )
            notifyIcon.badgeIsVisible = isNotify

            val notifyParams = notifyIcon.layoutParams as ViewGroup.MarginLayoutParams
            notifyParams.width = if (isNotify) dpToPxInt(19) else dpToPxInt(17)
            notifyParams.height = if (branch?.notify == true) dpToPxInt(19) else dpToPxInt(17)
            // Reassigning the mutated params makes the view request a layout with the new size.
            notifyIcon.layoutParams = notifyParams
        }
    }

    override fun invoke(scope: AdapterDelegateScope<ChapterItem, BranchBinding>) {
        // A fresh flag is created per holder; the notify listener receives it, and the observer
        // below reacts to its changes.
        val isNotify = MutableLiveData(false)

        // Listeners are attached once per holder, outside the bind block, so rebinding a recycled
        // row does not replace them.
        scope.binding.root.setOnClickListener(DelegateClickListener(scope, 7, callback))

        scope.binding.layoutNotify.setOnClickListener(ActionClickListener2(scope, callback, isNotify, 1))

        isNotify.observe(lifecycleOwner, FunctionObserver(BranchLoadingVisibility(scope)))
        scope.bind {
            with(scope.binding) {
                val branch = (scope.item as ChapterItem.BranchGroup).branch
                val expanded = (scope.item as ChapterItem.BranchGroup).expanded
                // A team cover is chosen only for a collapsed group that has a branch, so expanded
                // groups keep the placeholder.
                val team =
                    if (!expanded && branch != null) branch.teams?.firstOrNull() else null
                // The cover view is created on the first bind and reused afterwards, so recycled
                // rows never stack extra images.
                if (frameLayout.childCount == 0) {
                    val imageView = RoundedImageView(scope.context, null).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            dpToPxInt(30),
                            dpToPxInt(30)
                        )
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        setRadius(dpToPxInt(5))
                    }
                    frameLayout.addView(imageView, 0)
                }
                (frameLayout.getChildAt(0) as RoundedImageView).apply {
                    // The placeholder is set on every bind so a recycled view does not keep the
                    // previous item's cover when nothing is loaded.
                    setImageResource(R.drawable.placeholder_card)

                    if (!expanded && team != null) {
                        ImageLoader.load(team.cover, this)
                    }
                }
            }

            bindNotifyIcon(scope)

            with(scope.binding) {
                // An expanded group yields no branch, so the team name is null and the text is
                // cleared.
                val branch = (scope.item as ChapterItem.BranchGroup)
                    .let { if (it.expanded) null else it.branch }
                val team = branch?.teams.orEmpty().firstOrNull()
                textView.text = team?.name
                // Expanded groups get an 80 dp minimum width with the loading_card background;
                // collapsed ones size to their text with no background.
                textView.minWidth = if ((scope.item as ChapterItem.BranchGroup).expanded) {
                    dpToPxInt(80)
                } else {
                    0
                }
                textView.background = if ((scope.item as ChapterItem.BranchGroup).expanded) {
                    scope.getDrawable(R.drawable.loading_card)
                } else {
                    null
                }
                // The row is opaque when selected or expanded; for example, a collapsed,
                // unselected group draws at 0.5 alpha.
                scope.binding.root.alpha = if ((scope.item as ChapterItem.BranchGroup).selected || (scope.item as ChapterItem.BranchGroup).expanded) {
                    1f
                } else {
                    0.5f
                }
            }
        }
    }
}
