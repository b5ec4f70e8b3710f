/*
 * Handles five different clicks in one OnClickListener, chosen by the type code. Types 0 and 2
 * open a popup menu under the dropdown button of a comment or reply row. Types 1 and 3 toggle the
 * user's downvote on that item at once, rebind it, and then send the vote with an action that
 * holds the previous values. Any other type saves the notification period filter. The holder,
 * dependency and extra fields are untyped and cast inside each branch, so they must match what
 * that type's branch expects, or the click fails with ClassCastException.
 */
package app.ui.comments

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import app.comments2.CommentsView
import app.reader.comments.CommentBinder
import app.reader.comments.VoteSetAction
import app.ui.binding.CommentItemBinding
import app.ui.binding.SettingRow
import app.ui.sheet.MenuView
import app.ui3.showPopupMenu
import app.util.ThemeUtils
import app.util.ViewEffects
import com.google.android.material.button.MaterialButton
import comment.item.CommentItem
import reader.comments.ClickListener
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R
import session.AuthManager
import ui.settings.notifications.NotificationSettingsFragment
import ui.settings.notifications.PeriodFilterState
import ui.settings.notifications.SaveSettingsJob
import app.reader.adapter.ReaderItem
import app.ui.BaseViewModel
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import kotlinx.coroutines.Dispatchers

/**
 * Per type: 0 takes holder, AuthManager and CommentsView; 1 takes holder, LiveData and
 * CommentsView; 2 takes holder, AuthManager and ClickListener; 3 takes holder, ClickListener and
 * LiveData; any other type takes SettingRow, PeriodFilterState and NotificationSettingsFragment.
 */
class ActionClickListener(
    val holder: Any,
    val dependency: Any,
    val extra: Any,
    val type: Int
) : View.OnClickListener {
    /**
     * Fixes the type to 3 and puts the ClickListener in dependency and the loading LiveData in
     * extra, which is what branch 3 casts.
     */
    constructor(dependency: ClickListener, holder: AdapterDelegateViewBindingViewHolder<*, *>, extra: MutableLiveData<Boolean>) : this(holder, dependency, extra, 3)

    /**
     * Fixes the type to 1; here the LiveData goes in dependency and the CommentsView in extra, the
     * reverse of the type 3 constructor.
     */
    constructor(extra: CommentsView, holder: AdapterDelegateViewBindingViewHolder<*, *>, dependency: MutableLiveData<Boolean>) : this(holder, dependency, extra, 1)

    // type picks the action: comment menu, comment downvote, reply menu, reply downvote or notification settings
    override fun onClick(view: View) {
        // Resolved once up front and shared by both menu branches.
        val linkIcon = R.drawable.ic_link
        val trashIcon = R.drawable.ic_trash_can
        val pencilIcon = R.drawable.ic_pencil
        val userXIcon = R.drawable.ic_user_xmark
        // A userVote of 0 marks this user's downvote; branches 1 and 3 set it and also send 0 as
        // the vote value.
        val zero: Int? = 0
        when (type) {
            0 -> {
                val scope = holder as AdapterDelegateViewBindingViewHolder<CommentItem.TypedCommentItem, CommentItemBinding>
                val auth = dependency as AuthManager
                val callback = extra as CommentsView
                val user = auth.user
                // Always false when no user is signed in, so signed-out users get the ignore entry
                // rather than edit and delete.
                val isOwn = user != null && (scope.item as CommentItem.TypedCommentItem).comment.author.id == user.id
                val context = scope.context
                // Own comment: edit, delete in the theme's red, then link. Anyone else's comment:
                // add to ignore list, then link.
                val items = buildList {
                    if (isOwn) {
                        add(MenuItem(scope.getString(R.string.edit2), pencilIcon))
                        add(
                            MenuItem(
                                scope.getString(R.string.delete), trashIcon,
                                color = ThemeUtils.resolveThemeAttr(context, R.attr.red)
                            )
                        )
                    } else {
                        add(MenuItem(scope.getString(R.string.add_to_ignore_list), userXIcon))
                    }
                    add(MenuItem(scope.getString(R.string.link_to_the_comment), linkIcon))
                }
                val popupMenu = MenuView(context)
                // -2 is WRAP_CONTENT for both width and height.
                popupMenu.layoutParams = LinearLayout.LayoutParams(-2, -2)
                popupMenu.setItems(items)
                popupMenu.textSize = 14.0f
                // Sizes are given in dp and converted to pixels, so they scale with screen
                // density.
                popupMenu.itemHeight = (ViewEffects.dpToPxInt(35))
                popupMenu.itemHorizontalPadding = (ViewEffects.dpToPxInt(14))
                popupMenu.iconSize = (ViewEffects.dpToPxInt(15))
                popupMenu.setBackgroundResource(R.drawable.popup_menu_background)
                popupMenu.setPadding(
                    ViewEffects.dpToPxInt(6), ViewEffects.dpToPxInt(6),
                    ViewEffects.dpToPxInt(6), ViewEffects.dpToPxInt(6)
                )
                // Called after the items and styling are set on the menu.
                popupMenu.addItemViews()
                val button: MaterialButton = (scope.binding as CommentItemBinding).buttonDropdown
                // Anchors the popup to the row's dropdown button with no margin or overlap; the
                // window callback gets isOwn, the callback and the holder.
                showPopupMenu(
                    button, margin = 0, xOverlap = 0,
                    configureMenuItems = AddPopupViewAction(popupMenu),
                    configureWindow = PopupMenuShower(popupMenu, isOwn, callback, scope)
                )
                return
            }
            1 -> {
                val callback = extra as CommentsView
                val scope = holder as AdapterDelegateViewBindingViewHolder<CommentItem.TypedCommentItem, CommentItemBinding>
                val voteDownLoading = dependency as MutableLiveData<Boolean>
                // The vote changes only when isOwnComment is true for this comment; otherwise the
                // click does nothing.
                if (callback.isOwnComment((scope.item as CommentItem.TypedCommentItem).comment)) {
                    val j: VoteData? = (scope.item as CommentItem.TypedCommentItem).comment.vote
                    // Captured before the change below so the vote action can put them back; with
                    // no vote data the count falls back to 0.
                    val previousVote: Int? = j?.userVote
                    val previousValue: Int = j?.downvotes ?: 0
                    val j2: VoteData? = (scope.item as CommentItem.TypedCommentItem).comment.vote
                    if (j2 != null) {
                        val d1 = j2.userVote
                        // Toggle example: with userVote null and 5 downvotes, the count becomes 6
                        // and userVote becomes 0. A second click sees 0, so the count drops back
                        // to 5 and userVote is cleared. Any other non-null vote is treated like
                        // null: the count goes up by one and userVote becomes 0.
                        j2.downvotes = if (d1 == null || d1 != 0) j2.downvotes + 1 else j2.downvotes - 1
                        val d2 = j2.userVote
                        j2.userVote = if (d2 != null && d2 == 0) null else zero
                    }
                    // Rebinds before the request, so the new count shows at once.
                    CommentDelegate.bindVotes(scope)
                    // Sends vote value 0 and passes the loading LiveData. SetDownvoteAction gets
                    // the previous count and vote, and the last handler gets the holder.
                    callback.voteComment(
                        (scope.item as CommentItem.TypedCommentItem).comment.id, 0, voteDownLoading,
                        SetDownvoteAction(scope, previousValue, previousVote),
                        VoteChangeHandler(scope)
                    )
                }
                return
            }
            // Same menu as type 0, but for reply rows, using the reader's content binder and
            // window shower with a ClickListener.
            2 -> {
                val scope = holder as AdapterDelegateViewBindingViewHolder<ReaderItem.ReplyItem, CommentItemBinding>
                val auth = dependency as AuthManager
                val callback = extra as ClickListener
                val user = auth.user
                val isOwn = user != null && (scope.item as ReaderItem.ReplyItem).comment.author.id == user.id
                val context = scope.context
                val items = buildList {
                    if (isOwn) {
                        add(MenuItem(scope.getString(R.string.edit2), pencilIcon))
                        add(
                            MenuItem(
                                scope.getString(R.string.delete), trashIcon,
                                color = ThemeUtils.resolveThemeAttr(context, R.attr.red)
                            )
                        )
                    } else {
                        add(MenuItem(scope.getString(R.string.add_to_ignore_list), userXIcon))
                    }
                    add(MenuItem(scope.getString(R.string.link_to_the_comment), linkIcon))
                }
                val popupMenu = MenuView(context)
                popupMenu.layoutParams = LinearLayout.LayoutParams(-2, -2)
                popupMenu.setItems(items)
                popupMenu.textSize = 14.0f
                popupMenu.itemHeight = (ViewEffects.dpToPxInt(35))
                popupMenu.itemHorizontalPadding = (ViewEffects.dpToPxInt(14))
                popupMenu.iconSize = (ViewEffects.dpToPxInt(15))
                popupMenu.setBackgroundResource(R.drawable.popup_menu_background)
                popupMenu.setPadding(
                    ViewEffects.dpToPxInt(6), ViewEffects.dpToPxInt(6),
                    ViewEffects.dpToPxInt(6), ViewEffects.dpToPxInt(6)
                )
                popupMenu.addItemViews()
                val button: MaterialButton = (scope.binding as CommentItemBinding).buttonDropdown
                showPopupMenu(
                    button, margin = 0, xOverlap = 0,
                    configureMenuItems = app.reader.comments.PopupMenuContentBinder(popupMenu),
                    configureWindow = app.reader.comments.PopupMenuShower(popupMenu, isOwn, callback, scope as AdapterDelegateViewBindingViewHolder<ReaderItem.ReplyItem, CommentItemBinding>)
                )
                return
            }
            // Mirrors type 1 for reply rows.
            3 -> {
                val callback = dependency as ClickListener
                val scope = holder as AdapterDelegateViewBindingViewHolder<ReaderItem.ReplyItem, CommentItemBinding>
                val voteDownLoading = extra as MutableLiveData<Boolean>
                if (callback.isOwnComment((scope.item as ReaderItem.ReplyItem).comment)) {
                    val j: VoteData? = (scope.item as ReaderItem.ReplyItem).comment.vote
                    val previousVote: Int? = j?.userVote
                    val previousValue: Int = j?.downvotes ?: 0
                    val j2: VoteData? = (scope.item as ReaderItem.ReplyItem).comment.vote
                    if (j2 != null) {
                        val d1 = j2.userVote
                        j2.downvotes = if (d1 == null || d1 != 0) j2.downvotes + 1 else j2.downvotes - 1
                        val d2 = j2.userVote
                        j2.userVote = if (d2 != null && d2 == 0) null else zero
                    }
                    CommentBinder.bindCurrentVote(scope)
                    // Unlike type 1, this call passes the reply item's id as well as the comment
                    // id.
                    callback.voteComment(
                        (scope.item as ReaderItem.ReplyItem).getId(), (scope.item as ReaderItem.ReplyItem).comment.id, 0, voteDownLoading,
                        VoteSetAction(scope, previousValue, previousVote),
                        app.reader.comments.VoteChangeHandler(scope as AdapterDelegateViewBindingViewHolder<ReaderItem.ReplyItem, CommentItemBinding>)
                    )
                }
                return
            }
            else -> {
                // Any type other than 0 to 3 lands here.
                val settingRow = holder as SettingRow
                val filter = dependency as PeriodFilterState
                val fragment = extra as NotificationSettingsFragment
                // A switched-off row stores 0 days before anything is saved or rebound.
                if (!settingRow.enableSwitch.isChecked) {
                    filter.days = 0
                }
                val viewModel = fragment.viewModel
                val s = fragment.getString(R.string.other2)
                // Saving happens only for a signed-in user; bindSettings below runs either way, so
                // the screen still shows the updated filter.
                if (viewModel.authManager.user != null) {
                    viewModel.saveOther(filter, s)
                }
                fragment.bindSettings(filter)
                return
            }
        }
    }
}
