/*
 * Routes one shared click listener to one of several UI actions, picked by the integer type given
 * at construction. Each branch casts the stored target to the class it expects and acts on it:
 * starting a review through a search screen, dismissing sheets, requesting storage access before
 * an avatar pick, showing an update sheet, building a period popup, scrolling a list, toggling a
 * section, or passing an image attachment to a formatting callback. Nothing is kept between
 * clicks, so each call reads its target afresh.
 */
package app.reviews.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.comments2.ResultRouter
import app.gallery.ImageItemView
import app.download.DownloadManager
import app.navigation.findRouter
import app.settings.BetaVersionsSheet
import app.settings.EditInformationFragment
import app.settings.SettingsFragment
import app.ui.binding.SettingRow
import app.ui.binding.TeamLayoutBinding
import app.ui.search.PickerType
import app.ui.sheet.ControlsSectionView
import app.ui.sheet.PaginationSheetDialog
import app.update.UpdateBottomSheet
import app.util.StringUtils
import app.util.ViewEffects
import com.google.android.material.snackbar.Snackbar
import content2.SourceTypes
import kotlin.jvm.internal.Ref
import ru.zenvavo.ui.widgets.NavigationCollapseSection
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R
import screens.Screens
import ui.settings.notifications.ClearHistoryViewModel
import ui.settings.notifications.ClearPeriodListener
import ui.settings.notifications.NotificationSettingsFragment

/**
 * Shared click listener: [type] selects the action and [target] is the object it acts on.
 */
class ClickDispatcher(val type: Int, val target: Any) : View.OnClickListener {

    /**
     * The type must match the target's class, since a mismatch makes the cast throw
     * ClassCastException; any type other than 0 to 8 treats the target as a Snackbar.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val rf = target as ReviewsFragment
                // A random four-character suffix gives each click its own result key, and the
                // listener is registered under that key before the search screen that receives it
                // is opened.
                val key = "create_review_" + StringUtils.randomAlphanumeric(4)
                rf.findRouter().setResultListener(key, ResultRouter(rf, 2))
                rf.findRouter().navigateTo(
                    Screens.searchScreen(
                        PickerType.MEDIA,
                        key,
                        null,
                        SourceTypes.defaultSourceType,
                        R.string.select_the_title_to_which_the_review_will_be_written,
                    ),
                )
            }

            1 -> (target as BetaVersionsSheet).dismiss()
            2 -> {
                val rf = target as EditInformationFragment
                val activity = rf.requireActivity()
                // Without a lifecycle observer the click ends here and no permission request is
                // made.
                val observer = rf.lifecycleObserver ?: return
                // With the permission granted the avatar picker opens.
                DownloadManager.requestStoragePermissions(activity, observer) {
                    rf.avatarPicker.launch(rf.imagePickIntent())
                }
            }

            3 -> UpdateBottomSheet().show(
                (target as SettingsFragment).requireActivity().supportFragmentManager,
                "UpdateBottomSheet",
            )

            4 -> {
                val nf = target as NotificationSettingsFragment
                // With no pending settings value, no popup is built.
                val filter = nf.viewModel.pendingSettings.value ?: return
                val anchor = nf.context
                val container = LinearLayout(anchor).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    )
                    setBackgroundResource(R.drawable.popup_menu_background)
                    setPadding(
                        ViewEffects.dpToPxInt(6),
                        paddingTop,
                        ViewEffects.dpToPxInt(6),
                        paddingBottom,
                    )
                    orientation = LinearLayout.VERTICAL
                    minimumWidth = ViewEffects.dpToPxInt(178)
                }
                val items = ClearHistoryViewModel.OlderThanPeriod.values()
                    .map { MenuItem(nf.getString(it.labelRes)) }
                // Preselects the period whose days equal the pending filter's days, or WEEK when
                // no period matches.
                val currentIndex = ClearHistoryViewModel.OlderThanPeriod.values()
                    .find { it.days == filter.days } ?: ClearHistoryViewModel.OlderThanPeriod.WEEK
                // Shared with the listener so it can close the popup created below.
                val wrapper = Ref.ObjectRef<PopupWindow>()
                val controls = ControlsSectionView(nf.requireContext()).apply {
                    setCurrentItem(currentIndex.ordinal)
                    onItemSelected = ClearPeriodListener(filter, nf, wrapper)
                    setItems(items)
                    setHeaderEnabled(false)
                    itemStyle = ControlsSectionView.ItemStyle.ITEM
                    itemTextSize = 14f
                    itemHeight = ViewEffects.dpToPxInt(36)
                    populateItems()
                }
                container.addView(controls)
                // Both -2 sizes mean WRAP_CONTENT, and true makes the popup focusable.
                val menu = PopupWindow(container, -2, -2, true)
                // The popup goes into the shared reference only after the listener has been
                // created, so the listener finds it there when it reads the reference later.
                wrapper.element = menu
                menu.elevation = 26f
                menu.animationStyle = R.style.PopupWindowAnimation
                // The popup opens below the period selector row, 8 dp lower.
                menu.showAsDropDown((nf.binding as SettingRow).periodSelector, 0, ViewEffects.dpToPxInt(8))
            }

            5 -> {
                val b = target as TeamLayoutBinding
                b.recyclerView.let {
                    // Scrolls back by half the list's measured width: a 1000 px wide list gives dx
                    // = -500, toward the start.
                    it.smoothScrollBy(-(it.measuredWidth * 0.5F).toInt(), 0)
                }
            }

            6 -> (target as NavigationCollapseSection).apply {
                // Toggles the section, so a visible container collapses and a hidden or gone one
                // expands.
                setExpanded(container.visibility != View.VISIBLE)
            }

            7 -> (target as PaginationSheetDialog).dismiss()
            8 -> {
                val item = target as ImageItemView
                // A missing format, attachment or formatting view ends the click with no callback.
                val attachment = item.imageFormat?.attachment ?: return
                val formatting = item.editTextFormattingView ?: return
                // Only attachments whose name is null or empty are passed to the callback.
                if (attachment.name.isNullOrEmpty()) {
                    formatting.callback?.onAttachmentAdded(attachment, formatting, item)
                }
            }

            else -> (target as Snackbar).dismiss()
        }
    }
}
