/*
 * Routes clicks from many screens through one View.OnClickListener. Each screen builds a
 * ClickHandler with a numeric kind and an object, usually itself or a view binding, as target.
 * onClick casts the target to the type that kind expects and calls into it. Most branches make one
 * call, such as dismiss, exit, retry or reload. Larger branches start sign-in, build the downloads
 * sort sheet, build the history popup menu, install an update, or open the profile or a user's
 * comments. The handler keeps no state besides its two constructor values, so one instance can be
 * reused for repeated clicks.
 */
package app.auth

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import binding.DetailLabelItemBinding
import app.ui.binding.FragmentChaptersBinding
import app.catalog.CatalogFragment
import app.catalog.MediaListView
import chapterlist.ChapterClickListener
import app.comments2.CommentFormFragment
import app.comments2.CommentsView
import com.github.terrakok.cicerone.androidx.FragmentScreen
import events.MainEventListener
import ui.util.BackPressHandler
import app.ui.sheet.ControlsSectionsSheet
import app.ui.sheet.MenuView
import filter.FiltersFragment2
import app.downloads.DownloadsFragment
import app.downloads.DownloadsViewModel
import app.ui.dispatch.ValidatorDispatcher
import faq.FaqBottomSheet
import favourites.FavouritesFragment
import app.folders.ColorPickerDialog
import app.folders.FolderDialog
import ui.history.HistoryFragment
import ui.history.AddPopupContentLambda
import app.navigation.findRouter
import app.notifications.NotificationsFragment
import app.ui.reader.PageSliderSheet
import person.viewmodel.PersonFragment
import app.ui3.showPopupMenu
import app.profile.ProfileFragment
import app.report.ReportDialog
import ru.zenvavo.client.model.user.LibUserExtended
import ru.zenvavo.ui.main.MainActivity
import ru.zenvavo.ui.widgets.controls.ControlsSection
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R
import app.model.sort.SortOrder
import app.tabtop.TopViewsFragment
import app.update.UpdateBottomSheet
import screens.UserScreen
import app.util.StringUtils
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import app.util.scrollToTop

/**
 * Click listener shared by several screens: [kind] selects the action and
 * [target] is the object the action works on.
 */
class ClickHandler(
    val kind: Int,
    val target: Any,
) : View.OnClickListener {
    /**
     * Only kind and target decide what happens (kind 10 anchors its popup on the clicked view).
     * The kinds matched below are the ones the screens build; every other value falls to the last
     * branch, which requires a ChapterClickListener. A target whose type does not match its kind
     * throws ClassCastException.
     */
    override fun onClick(view: View?) {
        // Kinds 3, 4, 16, 17, 18, 23 and 27, any value above 28, and any negative value all reach
        // the else branch.
        when (kind) {
            0 -> {
                val sheet = target as AuthRequiredSheet
                // An activity that is a MainEventListener opens auth itself. Otherwise the
                // parent fragment's router navigates, and with no parent fragment nothing
                // navigates at all.
                if (sheet.requireActivity() is MainEventListener) {
                    (sheet.requireActivity() as MainEventListener).startOAuthLogin()
                } else {
                    sheet.parentFragment
                        ?.let { findRouter(it) }
                        ?.navigateTo(FragmentScreen("auth", false, ValidatorDispatcher(11)))
                }
                // Dismiss runs on both paths, even when no router was found, so the sheet closes
                // whether or not anything navigated.
                sheet.dismiss()
            }

            1 -> {
                val fragment = target as CatalogFragment
                // The catalog's filters screen, as the catalog list opens it.
                findRouter(fragment).navigateTo(
                    FragmentScreen("filters", false) {
                        FiltersFragment2().apply { arguments = Bundle().apply { putString("tag", "catalog") } }
                    },
                )
            }

            2 -> {
                (target as MediaListView).onRetry()
            }

            // Cicerone's Router.exit leaves the current screen, as a back press would.
            5 -> {
                (target as TopViewsFragment).findRouter().exit()
            }

            6 -> {
                (target as CommentFormFragment).findRouter().exit()
            }

            7 -> {
                (target as CommentsView).onActionClick()
            }

            8 -> {
                val fragment = target as DownloadsFragment
                // Both label lists follow enum declaration order, so indexOf on the enums gives
                // each current value's position in its list.
                val directionItems = SortOrder.values().map {
                    MenuItem(fragment.getString(it.id))
                }
                val sortItems = DownloadsViewModel.SortMode.values().map {
                    MenuItem(it.title)
                }
                // sortMode must already hold a value or the !! throws. A null sortOrder falls back
                // to DESCENDING, and that constant's index becomes the selected direction.
                val sortType = fragment.viewModel.sortMode.value!!
                val direction = fragment.viewModel.sortOrder.value ?: SortOrder.DESCENDING
                // The sort mode section comes first and the direction section second; the two
                // differ in their boolean argument.
                val sections = arrayListOf(
                    ControlsSection(
                        null,
                        false,
                        sortItems,
                        DownloadsViewModel.SortMode.values().indexOf(sortType),
                    ),
                    ControlsSection(
                        null,
                        true,
                        directionItems,
                        SortOrder.values().indexOf(direction),
                    ),
                )
                val title = fragment.getString(R.string.sort_title)
                val bundle = Bundle()
                bundle.putString("title", title)
                // putParcelableArrayList takes an ArrayList, which is why the sections are built
                // with arrayListOf.
                bundle.putParcelableArrayList("items", sections)
                val sheet = ControlsSectionsSheet()
                sheet.arguments = bundle
                // The sheet is added to the downloads fragment's child fragment manager under the
                // tag ControlsBottomSheet.
                sheet.show(fragment.childFragmentManager, "ControlsBottomSheet")
            }

            9 -> {
                (target as FaqBottomSheet).dismiss()
            }

            10 -> {
                val fragment = target as HistoryFragment
                // The list holds a single entry: the clear-history item with the trash icon,
                // tinted with the theme's red attribute.
                val items = buildList {
                    add(
                        MenuItem(
                            fragment.getString(R.string.clear_history),
                            R.drawable.ic_trash_can,
                            color = fragment.requireContext().resolveThemeAttr(R.attr.red),
                        ),
                    )
                }
                val menu = MenuView(fragment.requireContext())
                menu.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                )
                menu.setItems(items)
                menu.textSize = 14f
                // Sizes are given as 36, 14, 15 and 6 and converted with dpToPxInt before they are
                // assigned.
                menu.itemHeight = dpToPxInt(36)
                menu.itemHorizontalPadding = dpToPxInt(14)
                menu.iconSize = dpToPxInt(15)
                menu.setBackgroundResource(R.drawable.popup_menu_background)
                menu.setPadding(dpToPxInt(6), dpToPxInt(6), dpToPxInt(6), dpToPxInt(6))
                // Item views are added only after the items, text size and spacing have been set
                // on the menu. If the clicked view is null, the branch returns before showing it.
                menu.addItemViews()
                // The clicked view is the screen's options button; the first entry asks to clear
                // the history, and any choice closes the popup.
                showPopupMenu(
                    view ?: return,
                    configureMenuItems = AddPopupContentLambda(menu),
                    configureWindow = ui.history.PopupMenuSetup(menu, fragment),
                )
            }

            // The target here is a BackPressHandler, and the click only calls its onRetry.
            11 -> {
                (target as BackPressHandler).onRetry()
            }

            12 -> {
                val activity = target as MainActivity
                // The profile screen opens only when the auth manager holds a token; the drawer
                // closes in both cases.
                if (activity.viewModel.authManager.hasToken()) {
                    activity.navigationDelegate.forwardCommand(FragmentScreen("profile", false, ValidatorDispatcher(13)))
                }
                activity.closeDrawer()
            }

            13 -> {
                val dialog = target as ReportDialog
                // This is the same sign-in path as kind 0, applied to the report dialog, which is
                // also dismissed afterwards.
                if (dialog.requireActivity() is MainEventListener) {
                    (dialog.requireActivity() as MainEventListener).startOAuthLogin()
                } else {
                    dialog.parentFragment
                        ?.let { findRouter(it) }
                        ?.navigateTo(FragmentScreen("auth", false, ValidatorDispatcher(11)))
                }
                dialog.dismiss()
            }

            14 -> {
                val sheet = target as UpdateBottomSheet
                // The offered version's downloaded package is installed; without one nothing happens.
                val version = sheet.viewModel.appManager.versionLiveData.value ?: return
                // A null result from findDownloadedApk also returns, so installUpdate only ever
                // receives a found package.
                sheet.installUpdate(sheet.findDownloadedApk(version) ?: return)
            }

            15 -> {
                (target as NotificationsFragment).reload(true)
            }

            // The target is the chapters binding itself, not a fragment; the click scrolls its
            // list back to the top.
            19 -> {
                (target as FragmentChaptersBinding).recyclerView.scrollToTop()
            }

            20 -> {
                // Copies whatever textViewEng currently shows to the clipboard.
                StringUtils.copyToClipboard((target as DetailLabelItemBinding).textViewEng.text)
            }

            21 -> {
                val fragment = target as PersonFragment
                val viewModel = fragment.viewModel
                // Start a new subscription only when none is running.
                if (viewModel.isFavoriteLoading.value != true) {
                    // The guard uses != true, so a loading flag that is null also counts as not
                    // running.
                    viewModel.subscribe()
                }
            }

            22 -> {
                val fragment = target as ProfileFragment
                // The cast is to a nullable type, so a null user simply skips navigation; a
                // non-null value of another type throws.
                val user = fragment.viewModel.user.value as LibUserExtended?
                if (user != null) {
                    val router = findRouter(fragment)
                    // The key is built from the user id, so user 42 gets user_comments_42 and each
                    // user's comments screen has its own key.
                    val key = "user_comments_" + user.id
                    router.navigateTo(FragmentScreen(key, false, UserScreen(user, 1)))
                }
            }

            24 -> {
                (target as ColorPickerDialog).dismiss()
            }

            25 -> {
                (target as FolderDialog).dismiss()
            }

            26 -> {
                (target as FavouritesFragment).onRetry()
            }

            // Kinds 24, 25 and 28 only dismiss their dialog or sheet.
            28 -> {
                (target as PageSliderSheet).dismiss()
            }

            else -> {
                (target as ChapterClickListener).onChapterClick()
            }
        }
    }
}
