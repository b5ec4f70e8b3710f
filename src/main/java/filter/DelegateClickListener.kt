/*
 * Handles clicks for many screens through one class: kind picks one of sixteen branches, and
 * holder and payload are cast to the types that branch expects. A kind paired with the wrong
 * arguments therefore fails with a cast exception only when clicked, not when the listener is
 * built. Several branches take an adapter-delegate holder, read its item at click time and pass
 * it, or one of its fields, to a listener. The rest drive fragments, dialogs, a popup menu,
 * navigation or an activity launch directly.
 */
package filter

import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.catalog.item.FilterItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.github.terrakok.cicerone.androidx.FragmentScreen
import app.chapters.ChapterItem
import app.downloads.MediaListener
import app.feed.adapter.FeedItem
import app.folders.FolderSheetFragment
import app.friends.FriendActionListener
import app.adapter.FriendsItem
import app.ignore.IgnoreItemListener
import app.ignore2.IgnoreItem
import app.main.ThemeDialogCallback
import app.model.content.Attachment
import app.navigation.getNavigator
import app.profile.ProfileFragment
import app.profile.ProfileIgnoreDialogLambda
import app.profile.UserInfoSheet
import app.sort.DownloadItem
import app.ui.binding.FragmentListWithSearchBinding
import app.ui.binding.FragmentProfileBinding
import app.ui.binding.FolderSheetBinding as TextInputDialogBinding
import databinding.TeamLayoutBinding as ThemeDialogBinding
import app.ui.sheet.MenuView
import app.ui2.BasePersonCatalogFragment
import app.ui3.showItemsDialog
import app.util.AndroidUtils
import app.util.ToastUtils
import app.util.ViewEffects
import faq.FAQContentFragment
import faq.FaqListener
import faq.VoteUpdateListener
import kotlin.jvm.internal.Ref
import preview.ChapterActionCallback
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.team.TeamExtended
import ru.zenvavo.client.model.user.LibUserExtended
import ru.zenvavo.ui.main.MainActivity
import ru.zenvavo.ui.preview.image.ImageViewerActivity
import ru.zenvavo.ui.team.TeamFragment
import ru.zenvavo.ui.team.adapter.TeamItem
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.zenvavo.ui.widgets.edittext.EditTextFormattingView
import ru.mangalib.lite.R
import ui.history.HistoryCallback
import ui.history2.HistoryItem
import ui.team.MembersSheetView

class DelegateClickListener(
    val holder: Any?,
    val kind: Int,
    val payload: Any?,
) : View.OnClickListener {

    /**
     * Swaps the first two arguments so callers can pass kind first; scope becomes holder.
     */
    constructor(kind: Int, scope: a9.a_2<*, *>, payload: Any?) : this(scope, kind, payload)

    override fun onClick(view: View?) {
        // kind selects the handler; what holder and payload hold depends on it
        when (kind) {
            // Forwards the subtitle only when it is non-null, which matches ButtonBinder showing
            // the button only in that case.
            0 -> {
                val scope = holder as a9.a_2<*, *>
                val listener = payload as ValueListener
                (scope.item as FilterItem.TitledOption).subtitle?.let(listener::onTitleChanged)
            }

            1 -> {
                val binding = holder as FragmentListWithSearchBinding
                val fragment = payload as BasePersonCatalogFragment<*>
                // On this screen, back first closes a visible search card; only when the card is
                // not VISIBLE does the fragment's own back handling run.
                if (binding.cardViewSearch.visibility == View.VISIBLE) {
                    fragment.toggleSearch(false)
                } else {
                    fragment.onBackPressed()
                }
            }

            2 -> {
                // Kinds 2, 4, 5 and 11 share one shape: cast the holder's current item to the
                // adapter's item type and pass it, or one field of it, to the listener.
                val listener = payload as MediaListener
                val scope = holder as a9.a_2<*, *>
                listener.onMediaDeleted((scope.item as DownloadItem.MediaItem).media)
            }

            3 -> {
                val fragment = holder as FAQContentFragment
                val post = payload as FeedItem.PostItem
                // Votes on the post by its id with the fixed argument 1; VoteUpdateListener gets
                // both the fragment and the post to handle the reply.
                fragment.viewModel.vote(
                    post.id,
                    1,
                    VoteUpdateListener(fragment, post)
                )
            }

            4 -> {
                val listener = payload as FaqListener
                val scope = holder as a9.a_2<*, *>
                listener.onNavigationItem(scope.item as FeedItem)
            }

            5 -> {
                val listener = payload as HistoryCallback
                val scope = holder as a9.a_2<*, *>
                listener.onEntityOpen((scope.item as HistoryItem.EntityItem).entity)
            }

            6 -> {
                val activity = holder as MainActivity
                val binding = payload as ThemeDialogBinding
                // Shows a three-entry theme picker with the stored setting preselected by index.
                // The chosen index goes to ThemeDialogCallback, so the entry order light, dark,
                // system has to line up with the indices that the callback and the stored setting
                // use.
                activity.showItemsDialog(
                    R.string.theme,
                    listOf(
                        MenuItem(activity.getString(R.string.light), R.drawable.ic_sun),
                        MenuItem(activity.getString(R.string.dark), R.drawable.ic_moon),
                        MenuItem(activity.getString(R.string.system), R.drawable.ic_clock),
                    ),
                    activity.viewModel.flowPreferences.getThemeSetting().get(),
                    onSelect = { which, _ -> ThemeDialogCallback(activity, binding)(null, which) }
                )
            }

            7 -> {
                val scope = holder as a9.a_2<*, *>
                val listener = payload as ChapterActionCallback
                val group = scope.item as ChapterItem.BranchGroup
                // Only collapsed groups that carry a branch react to the click. The position is
                // read at click time, so it reflects any moves since the row was bound.
                if (!group.expanded && group.branch != null) {
                    listener.onBranchClicked(group.branch!!, scope.absoluteAdapterPosition)
                }
            }

            8 -> {
                val fragment = holder as ProfileFragment
                val user = payload as LibUserExtended
                val context = fragment.requireContext()
                val contentLayout = LinearLayout(context)
                // -2 is WRAP_CONTENT and, below, -1 is MATCH_PARENT, so the menu fills the width
                // of a container sized to its content.
                contentLayout.setLayoutParams(
                    LinearLayout.LayoutParams(
                        -2,
                        -2
                    )
                )
                contentLayout.setBackgroundResource(R.drawable.popup_menu_background)
                contentLayout.setPadding(
                    ViewEffects.dpToPxInt(6),
                    ViewEffects.dpToPxInt(6),
                    ViewEffects.dpToPxInt(6),
                    ViewEffects.dpToPxInt(6)
                )
                contentLayout.setOrientation(LinearLayout.VERTICAL)
                // The reference exists before the popup, so ProfileIgnoreDialogLambda can be built
                // with it now and reach the window once it is assigned further down.
                val popupRef = Ref.ObjectRef<PopupWindow?>()
                val items = ArrayList<MenuItem>()
                val ignore = user.ignore
                // The only entry switches its label: unblock when the user's ignore record hides
                // comments, and block when there is no record or it does not hide them.
                items.add(
                    MenuItem(
                        fragment.getString(if (ignore != null && ignore.hidesComments) R.string.unblock else R.string.block),
                        R.drawable.ic_user_xmark
                    )
                )
                val itemList = items.toList()
                val context1 = fragment.requireContext()
                val menuView = MenuView(context1)
                menuView.setLayoutParams(
                    LinearLayout.LayoutParams(
                        -1,
                        -2
                    )
                )
                menuView.onItemSelected = ProfileIgnoreDialogLambda(user, fragment, popupRef)
                menuView.setItems(itemList)
                menuView.textSize = 14.0f
                menuView.itemHeight = ViewEffects.dpToPxInt(36)
                menuView.itemHorizontalPadding = ViewEffects.dpToPxInt(14)
                menuView.iconSize = ViewEffects.dpToPxInt(15)
                menuView.addItemViews()
                contentLayout.addView(menuView)
                val popupWindow =
                    PopupWindow(contentLayout, -2, -2, true)
                popupRef.element = popupWindow
                popupWindow.setElevation(26.0f)
                popupRef.element!!.setAnimationStyle(R.style.PopupWindowAnimation)
                (popupRef.element as PopupWindow).showAsDropDown(
                    (fragment.binding!! as FragmentProfileBinding).optionsButton,
                    0,
                    ViewEffects.dpToPxInt(8)
                )
            }

            9 -> {
                val sheet = holder as UserInfoSheet
                val team = payload as Team
                // Pushes a team screen keyed "team_" plus the team id, with the TeamFragment built
                // through the lambda rather than here; the sheet is dismissed right after.
                getNavigator(sheet.requireActivity()).open(
                    FragmentScreen(
                        "team_" + team.id, false, { TeamFragment.newInstance(team) }
                    )
                )
                sheet.dismiss()
            }

            10 -> {
                val binding = holder as TextInputDialogBinding
                val fragment = payload as FolderSheetFragment
                // A null or empty name stops folder creation. The snackbar about the required name
                // appears only when the dialog, its window and its decor view all exist; otherwise
                // the click simply does nothing.
                if (binding.editText.getText() == null || binding.editText.getText().length == 0) {
                    val dialog = fragment.dialog ?: return
                    val window = dialog.getWindow()
                    if (window != null) {
                        val decorView = window.decorView
                        if (decorView != null) {
                            ToastUtils.showSnackbar(
                                decorView,
                                Toast(3, "Поле Имя обязательно для заполнения."),
                                extraBottomMargin = ViewEffects.dpToPx(12.0f)
                            )
                        }
                    }
                    return
                }
                // A missing folder host also ends the click silently. Otherwise the folder is
                // requested with the typed name and buttonEnabled, and FolderCreatedListener and
                // SheetToastListener are passed as its two callbacks.
                val host = fragment.getFolderHost() ?: return
                host.createFolder(
                    binding.editText.getText().toString(),
                    fragment.buttonEnabled,
                    FolderSheetFragment.FolderCreatedListener(binding, fragment),
                    FolderSheetFragment.SheetToastListener(fragment)
                )
            }

            11 -> {
                val listener = payload as FriendActionListener
                val scope = holder as a9.a_2<*, *>
                listener.onFriendClicked((scope.item as FriendsItem.Friend).user)
            }

            12 -> {
                val scope = holder as a9.a_2<*, *>
                val listener = payload as IgnoreItemListener
                val item = scope.item as IgnoreItem.IgnoredUserItem
                // Rows whose ignore record lacks a userId ignore the click. Otherwise the dialog
                // gets the current adapter position, the id and the stored reason.
                item.ignore.userId?.let { userId ->
                    listener.showEditCommentDialog(
                        scope.absoluteAdapterPosition,
                        userId,
                        item.ignore.reason
                    )
                }
            }

            13 -> {
                val team = holder as TeamExtended
                val fragment = payload as TeamFragment
                // A null primary link does nothing; otherwise it is parsed and opened inside the
                // app with the fragment's context.
                team.primaryLink?.let { link ->
                    val uri = Uri.parse(link)
                    if (uri != null) {
                        AndroidUtils.openLinkInApp(fragment.requireContext(), uri)
                    }
                }
            }

            14 -> {
                val listener = payload as MembersSheetView
                val scope = holder as a9.a_2<*, *>
                // The same item is cast to both Media and TeamItem.UpdatedItem, so it must be an
                // instance of each or the click throws.
                listener.onChapterOpened(
                    scope.item as Media,
                    (scope.item as TeamItem.UpdatedItem).chapter
                )
            }

            else -> {
                // Any kind outside 0 to 14, negative values included, lands here. It opens the
                // image viewer with the attachment's display text as its only entry, starting at
                // index 0.
                val view = holder as EditTextFormattingView
                val attachment = payload as Attachment
                view.getContext().startActivity(
                    ImageViewerActivity.IntentFactory.createIntent(
                        view.getContext(),
                        arrayListOf(attachment.getDisplayText()),
                        0,
                        false
                    )
                )
            }
        }
    }
}
