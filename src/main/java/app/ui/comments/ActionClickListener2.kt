/*
 * Handles clicks for three unrelated controls, chosen by type: 0 opens the comments sort popup, 1
 * forwards a branch notification toggle, and any other value opens the review evaluation filter
 * list. The untyped owner, data and extra values are cast only inside the chosen branch. Each type
 * therefore needs its own matching set of objects, or the click fails with a ClassCastException.
 */
package app.ui.comments

import android.annotation.SuppressLint
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.lifecycle.MutableLiveData
import app.ui.chapters.BranchNotifyAction
import preview.ChapterActionCallback
import app.chapters.ChapterItem
import app.comments2.CommentsView
import ru.mangalib.lite.databinding.SheetReviewSettingsBinding
import app.ui.binding.BranchBinding
import app.ui.binding.RulesBinding
import comment.item.CommentItem
import app.adapter.AdapterDelegateScope
import app.ui3.showPopupMenu
import app.client.SettingsStore
import app.review.EvaluationItemClickListener
import app.review.ReviewSettingsFragment
import app.reviews.ui.ReviewListSource
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R
import app.ui.sheet.ControlsSectionView
import app.util.dpToPxInt

@SuppressLint("RestrictedApi")
class ActionClickListener2(
    private val owner: Any?,
    private val data: Any?,
    private val extra: Any?,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // type is fixed at construction, and every value other than 0 and 1 falls into the filter
        // picker.
        when (type) {
            // sort menu of the comments header
            0 -> {
                val holder = owner as AdapterDelegateScope<CommentItem.SeparatorItem, RulesBinding>
                val settingsStore = data as SettingsStore
                val callback = extra as CommentsView
                // Labels and the checked index both follow PopupOption order, so a menu
                // position maps straight to an enum entry.
                val items = PopupOption.values().map { item -> MenuItem(holder.getString(item.titleRes)) }
                // The sort options go into one ControlsSectionView with its header hidden and 36dp
                // rows, and that same instance is then given to both popup initializers.
                val controls = ControlsSectionView(holder.context)
                with(controls) {
                    // indexOf returns -1 when the stored sort is not one of the entries.
                    setCurrentItem(PopupOption.values().indexOf(settingsStore.getCommentsSort().get()))
                    setItems(items)
                    setHeaderEnabled(false)
                    itemStyle = ControlsSectionView.ItemStyle.ITEM
                    itemTextSize = 14f
                    itemHeight = dpToPxInt(36)
                    populateItems()
                }
                // The popup is anchored to the header's sort button and is 160dp wide;
                // PopupMenuInitializer also receives the holder, the settings store and the
                // callback.
                showPopupMenu(
                    holder.binding.buttonSort,
                    dpToPxInt(160),
                    configureMenuItems = PopupContentInitializer(controls),
                    configureWindow = PopupMenuInitializer(controls, holder, settingsStore, callback)
                )
            }
            // branch notification toggle
            1 -> {
                val holder = owner as AdapterDelegateScope<ChapterItem.BranchGroup, BranchBinding>
                val actionCallback = data as ChapterActionCallback
                val loading = extra as MutableLiveData<Boolean>
                (holder.item as ChapterItem.BranchGroup).branch?.also { branch ->
                    actionCallback.onBranchNotifyClick(branch, loading, BranchNotifyAction(branch, holder))
                }
            }
            // evaluation filter picker
            else -> {
                val fragment = owner as ReviewSettingsFragment
                val filters = data as List<ReviewListSource.EvaluationFilter>
                val binding = extra as SheetReviewSettingsBinding
                // The popup takes its look from the theme's listPopupWindowStyle attribute.
                with(ListPopupWindow(fragment.requireContext(), null, R.attr.listPopupWindowStyle)) {
                    // Labels are built from filters in list order, so a clicked position points at
                    // the same filter in filters, which EvaluationItemClickListener receives
                    // together with this popup.
                    setAdapter(
                        ArrayAdapter(
                            fragment.requireContext(),
                            R.layout.item_popup_menu,
                            filters.map { fragment.getString(it.descriptionRes) }.toTypedArray()
                        )
                    )
                    setAnchorView(binding.layoutEvaluation)
                    setOnItemClickListener(EvaluationItemClickListener(filters, this, binding, fragment))
                    show()
                }
            }
        }
    }
}
