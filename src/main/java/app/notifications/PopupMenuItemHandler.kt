/*
 * Handles a tap on the notifications popup menu by position. 0 opens the notification settings
 * screen, 1 asks for confirmation before marking notifications read, and 2 asks for confirmation
 * before deleting them. The confirmed work runs in MarkAsReadAction or DeleteNotificationsAction.
 * The popup is dismissed after every tap, including unmatched positions.
 */
package app.notifications

import android.widget.PopupWindow
import app.navigation.findRouter
import app.ui.dispatch.FragmentDispatcher
import app.ui3.showConfirmDialog
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.Locale
import ru.mangalib.lite.R

class PopupMenuItemHandler(
    private val fragment: NotificationsFragment,
    private val popupWindow: PopupWindow
) : (Int) -> Unit {

    override fun invoke(position: Int) {

        when (position) {
            0 -> {
                val router = findRouter(fragment)
                val creator = FragmentDispatcher(15)

                router.navigateTo(FragmentScreen("notification_settings", false, creator))
            }

            1 -> {
                val activity = fragment.requireActivity()

                // Tab 0 gets the all-notifications wording, and any later tab names that tab in
                // the message.
                val message = if (fragment.binding!!.viewPager.currentItem > 0) {
                    val tabTitle = fragment.getTabTitle(fragment.binding!!.viewPager.currentItem)
                    fragment.getString(R.string.mark_from_list_notifications_as_read, tabTitle)
                } else {
                    fragment.getString(R.string.mark_all_notifications_as_read)
                }

                activity.showConfirmDialog(
                    message,
                    theme = R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_PositiveConfirm_Green,
                    onConfirm = MarkAsReadAction(fragment)
                )
            }

            2 -> {
                val activity = fragment.requireActivity()
                val message = if (fragment.binding!!.viewPager.currentItem > 0) {
                    // A filter must be selected here, since a null selectedFilter value throws.
                    // Its title is lowercased with Locale.ROOT so it can sit mid-sentence.
                    val filterLabel = fragment.getString(fragment.viewModel.selectedFilter.value?.titleRes!!)
                        .lowercase(Locale.ROOT)
                    fragment.getString(
                        R.string.delete_your_notifications_from_category, filterLabel,
                        fragment.getTabTitle(
                            fragment.binding!!.viewPager.currentItem)
                    )
                } else {
                    val filterLabel = fragment.getString(fragment.viewModel.selectedFilter.value?.titleRes!!)
                        .lowercase(Locale.ROOT)
                    fragment.getString(R.string.delete_your_notifications, filterLabel)
                }
                activity.showConfirmDialog(
                    message,
                    R.string.delete,
                    onConfirm = DeleteNotificationsAction(fragment)
                )
            }
        }
        popupWindow.dismiss()

    }
}
