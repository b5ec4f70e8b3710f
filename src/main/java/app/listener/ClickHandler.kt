/*
 * Routes a view click to one of many small handlers picked by an integer case, so one listener
 * class serves filter rows, list items, popups, dialogs, profile actions and reader navigation.
 * Each instance carries two untyped arguments whose meaning and order depend on the case. onClick
 * casts them to the types that case expects and hands the clicked item or state to a listener,
 * fragment, view model or sheet. Nothing is kept between clicks apart from what those target
 * objects hold. A case built with the wrong argument types fails with a ClassCastException at its
 * first cast.
 */
package app.listener

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.bookmarks.BookmarkActions
import app.bookmarks.list.BookmarkListItem
import app.catalog.item.FilterItem
import app.catalog2.TeamsFragment
import app.client.AppManager
import app.collection.ui.CollectionPreviewFragment
import app.collection.ui.CollectionSettingsCallback
import app.collection.ui.FavoriteCollectionAction
import app.comments.CommentState
import app.downloads.MediaListener
import app.folders.FolderDragListener
import app.folders.FolderItem
import app.ignore.IgnoreItemListener
import app.ignore2.IgnoreItem
import app.injection.generated.ReviewFragment
import app.injection.generated.ReviewVoteUpdater2
import app.profile.ProfileFragment
import app.profile.ProfileLoadLambda
import app.profile.ProfileRefreshLambda
import app.profile.ProfileRetryLambda
import app.review.ReviewCreateFragment
import app.reviews.ui.ReviewListener
import app.ui.search.items.SearchItem
import app.ui.search.SearchListener
import app.sort.MediaMenuDismissAction
import ui.team.MembersSheetView
import app.ui.binding.DownloadItemBinding
import app.sort.DownloadItem
import app.ui.binding.ErrorItemBinding
import app.ui.binding.FragmentListWithSearchBinding
import app.ui.binding.ReviewCreateBinding
import app.ui.sheet.MenuSpec
import app.ui.sheet.MenuView
import app.ui3.showConfirmDialog
import app.update.UpdateBottomSheet
import app.util.AndroidUtils
import app.util.ThemeUtils
import app.util.ViewEffects
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import comments.CommentActionsListener
import favourites.PreviewActions
import filter.ValueListener
import home.items.HomeItem
import kotlin.jvm.internal.Ref
import ru.zenvavo.client.model.collection.ExtendedCollection
import ru.zenvavo.client.model.review.ExtendedReview
import ru.zenvavo.client.model.user.LibUserExtended
import ru.zenvavo.ui.team.adapter.TeamItem
import ru.zenvavo.ui.widgets.NavigationCollapseSection
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R
import ui.details.ReviewItem
import app.reader.adapter.ReaderItem
import ui.reader.ReaderHost
import ui.util.BackPressHandler

/**
 * first and second are fixed at construction and reused on every click, and their order differs by
 * case: case 5 takes the view holder first and the listener second, while case 9 takes the
 * listener first.
 */
class ClickHandler(
    val first: Any?,
    val caseId: Int,
    val second: Any?
) : View.OnClickListener {
    // caseId selects which of the shared click handlers runs
    override fun onClick(view: View) {
        // Ids 4, 12, 13 and 19 have no branch of their own, so they, like any other unlisted
        // value, run the else branch and must be built with an Activity and a dialog reference.
        when (caseId) {
            1 -> {
                val listener = first as ValueListener
                val holder = second as AdapterDelegateViewBindingViewHolder<*, *>
                // The holder's item is read twice, once as FilterItem for the changed field and
                // once as FilterItem.TaggedGroupItem for its tag, so this case needs a tagged
                // group item in the holder.
                val item = holder.item as FilterItem
                val tag = (holder.item as FilterItem.TaggedGroupItem).tag
                holder.absoluteAdapterPosition
                listener.onFieldChanged(item, tag)
            }
            2 -> {
                val binding = first as FragmentListWithSearchBinding
                val fragment = second as TeamsFragment
                // While the search card is shown, the click only closes search; when the card is
                // hidden or gone, the same click acts as back navigation.
                if (binding.cardViewSearch.visibility == View.VISIBLE) {
                    fragment.setSearchVisible(false)
                } else {
                    fragment.onBackPressed()
                }
            }
            3 -> {
                val fragment = first as CollectionPreviewFragment
                val collection = second as ExtendedCollection
                val viewModel = fragment.viewModel
                val callback = CollectionSettingsCallback(collection, fragment)
                // start a new job only when none is running
                if (viewModel.job?.isActive != true) {
                    // The returned job is stored on the view model, so a second click while the
                    // request is still running fails the check above and is dropped; launchLoading
                    // also gets the view model's isLoading state and runs the block on
                    // Dispatchers.Default.
                    viewModel.job = viewModel.launchLoading(viewModel.isLoading, kotlinx.coroutines.Dispatchers.Default) {
                        // The collection's subscription is toggled; the callback gets the new state
                        // and count on the main thread.
                        FavoriteCollectionAction(viewModel, callback)()
                    }
                }
            }
            5 -> (first as AdapterDelegateViewBindingViewHolder<DownloadItem.MediaItem, DownloadItemBinding>).let { holder ->
                val listener = second as MediaListener
                val context = holder.context
                // The menu offers a single entry, removal from the device, drawn in the theme's
                // red color.
                val items = arrayListOf(
                    MenuItem(
                        holder.getString(R.string.remove_from_device),
                        R.drawable.ic_trash_can,
                        color = ThemeUtils.resolveThemeAttr(context, R.attr.red)
                    )
                )
                // The reference is created empty and given to the selection action before the
                // popup exists; the action can reach the popup only once it is assigned below.
                val popupRef = Ref.ObjectRef<PopupWindow>()
                val menuView = MenuView(context).apply {
                    layoutParams =
                        LinearLayout.LayoutParams(-2, -2)
                    onItemSelected = MediaMenuDismissAction(listener, holder, popupRef)
                    setItems(items)
                    textSize = 13.0f
                    itemHeight = ViewEffects.dpToPxInt(32)
                    itemHorizontalPadding = ViewEffects.dpToPxInt(12)
                    iconSize = ViewEffects.dpToPxInt(13)
                    setBackgroundResource(R.drawable.popup_menu_background)
                    setPadding(
                        ViewEffects.dpToPxInt(4),
                        ViewEffects.dpToPxInt(4),
                        ViewEffects.dpToPxInt(4),
                        ViewEffects.dpToPxInt(4)
                    )
                    addItemViews()
                }
                // The popup is built focusable and stored in the shared reference, so the menu's
                // selection action and the next lines work on the same instance.
                popupRef.element = PopupWindow(menuView, -2, -2, true).apply {
                    elevation = 12.0f
                }
                popupRef.element.animationStyle = R.style.PopupWindowAnimation
                // The popup opens at the item's anchor view, shifted by 12 dp and 5 dp.
                popupRef.element.showAsDropDown(
                    (holder.binding as DownloadItemBinding).anchor,
                    ViewEffects.dpToPxInt(12),
                    ViewEffects.dpToPxInt(5),
                    8388613
                )
            }
            6 -> {
                val holder = first as AdapterDelegateViewBindingViewHolder<*, *>
                val listener = second as BackPressHandler
                val item = holder.item as HomeItem.LoadingItem
                // Each click flips collapsed: a collapsed item hides the inner layout and an
                // expanded one shows it, and onRetry is called on every click in both directions.
                item.collapsed = !item.collapsed
                (holder.binding as ErrorItemBinding).linearLayout.visibility =
                    if (item.collapsed) View.GONE else View.VISIBLE
                listener.onRetry()
            }
            7 -> {
                val sheet = first as UpdateBottomSheet
                val versionData = second as AppManager.VersionData
                // When an APK for this version has been downloaded, the install intent starts and
                // the sheet closes; when none is found, the sheet asks for storage permission and
                // stays open.
                val file = sheet.findDownloadedApk(versionData)
                if (file != null) {
                    // The file provider authority passed to the install intent is the app's
                    // package name followed by ".provider".
                    sheet.requireContext().startActivity(
                        AndroidUtils.createInstallIntent(
                            sheet.requireContext(),
                            file,
                            "${sheet.requireContext().packageName}.provider"
                        )
                    )
                    sheet.dismiss()
                } else {
                    sheet.requestStoragePermission()
                }
            }
            8 -> {
                val user = first as LibUserExtended
                val profileFragment = second as ProfileFragment
                val relationship = user.friendship
                // A user with no friendship record gets no dialog at all.
                if (relationship != null) {
                    val relationshipId = relationship.userId
                    val targetId: Long
                    val username: String
                    val action: Int
                    // The checks run in the order muted, followedBy, following, and each needs a
                    // non-null relationship id; for example, muted with id 7 gives target 7 and
                    // action 2, while muted with a null id falls through to the later checks.
                    if (relationship.muted && relationshipId != null) {
                        targetId = relationshipId
                        username = user.username
                        action = 2
                    } else {
                        if (relationship.followedBy && relationshipId != null) {
                            profileFragment.requireContext().showConfirmDialog(
                                profileFragment.getString(R.string.delete_friend, user.username),
                                R.string.delete,
                                onConfirm = ProfileRefreshLambda(profileFragment, relationshipId)
                            )
                            // Returning here skips the shared dialog below, so the delete
                            // confirmation is the only dialog shown.
                            return
                        }
                        if (relationship.following && relationshipId != null) {
                            profileFragment.requireContext().showConfirmDialog(
                                profileFragment.getString(R.string.send_friend_request, user.username),
                                R.string.accept,
                                theme = R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_PositiveConfirm_Green,
                                onConfirm = ProfileLoadLambda(profileFragment, relationshipId)
                            )
                            return
                        }
                        // When no flag matches, or the id is null, the dialog targets the profile
                        // user's own id with action -1.
                        targetId = user.id
                        username = user.username
                        action = -1
                    }
                    // action picks the text, button and theme: 2 gives the reject string, reject
                    // button and negative theme, and -1 gives the send string, send button and
                    // green theme. ProfileRetryLambda receives the target id and the action.
                    profileFragment.requireContext().showConfirmDialog(
                        profileFragment.getString(
                            if (action == 2) R.string.reject_friend_request else R.string.send_friend_request,
                            username
                        ),
                        if (action == 2) R.string.reject else R.string.send,
                        theme = if (action == -1) R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_PositiveConfirm_Green
                        else R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_NegativeConfirm,
                        onConfirm = ProfileRetryLambda(profileFragment, targetId, action)
                    )
                }
            }
            9 -> {
                val actions = first as BookmarkActions
                val holder = second as AdapterDelegateViewBindingViewHolder<*, *>
                // The holder's item is read at click time, so the handler gets whatever item the
                // holder is bound to now, not the one bound when the listener was created.
                actions.onBookmarkClick((holder.item as BookmarkListItem.CheckedBookmarkItem).model)
            }
            10 -> {
                val listener = first as FolderDragListener
                val holder = second as AdapterDelegateViewBindingViewHolder<*, *>
                listener.onFolderClick((holder.item as FolderItem).folder)
            }
            11 -> {
                val listener = first as CommentActionsListener
                val holder = second as AdapterDelegateViewBindingViewHolder<*, *>
                listener.onItemClick(holder.item as CommentState.CommentItem)
            }
            14 -> {
                val holder = first as AdapterDelegateViewBindingViewHolder<*, *>
                val callback = second as ReaderHost
                // A chapter end with a next chapter (its title) continues into it; the last one
                // goes back to the title page.
                if ((holder.item as ReaderItem.ChapterItem).title != null) {
                    callback.dispatchForward()
                } else {
                    callback.goToBack()
                }
            }
            15 -> {
                val fragment = first as ReviewCreateFragment
                val row = second as ReviewCreateFragment.CriteriaRow
                (fragment.binding as ReviewCreateBinding).criteriaList.removeView(row)
                fragment.refreshCriteria()
            }
            16 -> {
                val listener = first as ReviewListener
                val holder = second as AdapterDelegateViewBindingViewHolder<*, *>
                listener.onReviewChanged((holder.item as ReviewItem.Review2).review)
            }
            17 -> {
                val fragment = first as ReviewFragment
                val review = second as ExtendedReview
                // The vote update is handed to the view model as a ReviewVoteUpdater2 built from
                // this review and fragment, with 0 as the second argument.
                fragment.viewModel.setLoading(ReviewVoteUpdater2(review, fragment), 0)
            }
            18 -> {
                val listener = first as SearchListener
                val holder = second as AdapterDelegateViewBindingViewHolder<*, *>
                listener.onUserClicked((holder.item as SearchItem.SearchUserItem).user)
            }
            20 -> {
                val holder = first as AdapterDelegateViewBindingViewHolder<*, *>
                val callback = second as IgnoreItemListener
                val ignoreId = (holder.item as IgnoreItem.IgnoredUserItem).ignore.userId
                // A null ignore id means the entry cannot be removed.
                if (ignoreId != null) {
                    // The item is cast again here to read the username shown in the unblock
                    // confirmation.
                    callback.confirmUnblock(ignoreId, (holder.item as IgnoreItem.IgnoredUserItem).user.username)
                }
            }
            21 -> {
                val callback = first as MembersSheetView
                val holder = second as AdapterDelegateViewBindingViewHolder<*, *>
                callback.onTeamSelected((holder.item as TeamItem.TeamRow).team)
            }
            22 -> {
                val section = first as NavigationCollapseSection
                val navMenu = second as MenuSpec
                // With no listener set on the section, the click is dropped; otherwise the
                // section's id and the menu spec are passed on.
                section.listener?.onItemClick(section.id, navMenu)
            }
            else -> {
                val activity = first as Activity
                // The dialog is held through a reference so it can be filled in after this
                // listener is built; the dismiss runs after the link opens, and only if the
                // reference holds a dialog.
                val dialog = second as Ref.ObjectRef<DialogInterface?>
                AndroidUtils.openLinkInApp(
                    activity,
                    Uri.parse("https://invite.example/support")
                )
                dialog.element?.dismiss()
            }
        }
    }

}
