/*
 * Routes clicks from several screens through one View.OnClickListener: kind picks a branch, and
 * each branch casts context, holder and binding to the types it expects. The two vote branches
 * adjust vote counts in place, rebind, then pass the saved original values to the voting call so
 * the change can be rolled back. The report branch toggles a reason popup stored on the dialog.
 * The sort branch builds a section menu from PopupOption and shows it under the sort button. The
 * folder branch forwards form values to the sheet's host. Any unlisted kind submits an edit-text
 * dialog.
 */
package app.ui.comments

import android.content.DialogInterface
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.lifecycle.MutableLiveData
import app.client.SettingsStore
import app.comments2.CommentsView
import app.folders.FolderEditSheet
import app.models.AppInfo
import app.reader.adapter.ReaderItem
import app.reader.comments.AddViewToLayout
import app.reader.comments.CommentBinder
import app.util.dpToPxInt
import app.reader.comments.PopupMenuInitializer
import app.reader.comments.VoteDataListener
import app.reader.comments.VoteUpdater
import app.report.ReportDialog
import app.report.TypeSelectListener
import app.ui.binding.CommentItemBinding
import app.ui.binding.DialogEditTextBinding
import app.ui.binding.FolderEditBinding
import app.ui.binding.ReportDialogBinding
import app.ui.binding.AdBinding
import app.ui.sheet.ControlsSectionView
import app.ui3.showPopupMenu
import app.chapters.ChapterItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import comment.item.CommentItem
import kotlin.jvm.internal.Ref
import preview.ChapterActionCallback
import reader.comments.ClickListener
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R

/**
 * Click listener shared by several screens; [kind] selects the action
 * and how [context], [holder] and [binding] are read.
 */
class ClickHandler(
    val context: Any,
    val holder: Any,
    val binding: Any,
    val kind: Int
) : View.OnClickListener {

    // Constructor taking the view holder first
    constructor(holder: AdapterDelegateViewBindingViewHolder<*, *>, context: Any, binding: Any, kind: Int) : this(
        context,
        holder,
        binding,
        kind
    )

    /**
     * Which casts succeed depends entirely on kind, so a handler built with a mismatched kind and
     * argument set throws ClassCastException here on the first click. The clicked view is not
     * used.
     */
    override fun onClick(v: View?) {
        when (kind) {
            KIND_VOTE_UP -> {
                val comm = context as CommentsView
                val holder = holder as AdapterDelegateViewBindingViewHolder<CommentItem.TypedCommentItem, CommentItemBinding>
                val binding = binding as MutableLiveData<Boolean>

                // Vote only when the callback allows it
                if (!comm.isOwnComment(holder.item.comment)) return

                // Save initial votes for rollback
                val initialVote = holder.item.comment.vote?.userVote
                // Defaults to 0 when the comment has no vote object, in which case the block below
                // changes nothing.
                val initialUpvotes = holder.item.comment.vote?.upvotes ?: 0

                // Optimistic update
                holder.item.comment.vote?.let { vo ->
                    vo.userVote?.let { current ->
                        if (current == 1) vo.upvotes -= 1
                        else vo.upvotes += 1
                    } ?: run { vo.upvotes += 1 }

                    // Toggle traces: userVote 1 and upvotes 5 become null and 4; userVote null and
                    // upvotes 5 become 1 and 6; any other userVote adds one and becomes 1.
                    vo.userVote = if (vo.userVote == 1) null else 1
                }
                // Rebinds immediately so the new count shows before the vote call completes.
                CommentDelegate.bindVotes(holder)

                val vote = 1

                // Call with initial values for rollback
                comm.voteComment(
                    holder.item.comment.id,
                    vote,
                    binding,
                    SetUpvoteAction(holder, initialUpvotes, initialVote),  // For rollback
                    VoteDataChangeListener(holder)
                )
            }

            KIND_REPORT -> {
                val dialog = context as ReportDialog
                val items = holder as List<AppInfo>
                val binding = binding as ReportDialogBinding

                // The popup held on the dialog is the toggle state: a second click dismisses it
                // and clears the field.
                val menu = dialog.reasonMenu

                if (menu != null) {
                    menu.dismiss()
                    dialog.reasonMenu = null
                } else {
                    val popupMenu = ListPopupWindow(dialog.requireContext(), null, R.attr.listPopupWindowStyle)
                    // Stored before show so the next click takes the dismiss path.
                    dialog.reasonMenu = popupMenu

                    // Labels are mapped in list order, so an adapter position is also the index
                    // into items, which TypeSelectListener receives alongside the dialog and
                    // binding.
                    val adapter = ArrayAdapter(
                        dialog.requireContext(),
                        R.layout.item_popup_menu,
                        items.map { it.label }.toTypedArray()
                    )
                    popupMenu.setAdapter(adapter)
                    popupMenu.setAnchorView(binding.selectedType)
                    popupMenu.setOnItemClickListener(TypeSelectListener(items, dialog, binding))
                    popupMenu.show()
                }
            }

            KIND_CHAPTER_ITEM -> {
                val holder = holder as AdapterDelegateViewBindingViewHolder<ChapterItem.ChapterEntry, *>
                val callback = context as ChapterActionCallback
                val binding = binding as MutableLiveData<Boolean>

                // Nothing happens when the entry has no chapter; the flag passed is true only when
                // the entry's position equals 2.
                holder.item.chapter?.let { chapter ->
                    callback.onChapterAction(
                        chapter,
                        holder.item.position == 2,
                        binding = binding
                    )
                }
            }

            KIND_REPLY_ITEM -> {
                val comm = context as ClickListener
                val holder = holder as AdapterDelegateViewBindingViewHolder<ReaderItem.ReplyItem, CommentItemBinding>
                val binding = binding as MutableLiveData<Boolean>

                // Skip if voting isn't allowed
                if (!comm.canVote(holder.item.comment)) return

                // Save initial votes for rollback
                val initialVote = holder.item.comment.vote?.userVote
                // Same rollback snapshot and toggle rules as the vote branch above, but rebinding
                // goes through CommentBinder and the call also passes the reply item's id.
                val initialUpvotes = holder.item.comment.vote?.upvotes ?: 0

                // Optimistic update
                holder.item.comment.vote?.let { vo ->
                    vo.userVote?.let { current ->
                        if (current == 1) vo.upvotes -= 1
                        else vo.upvotes += 1
                    } ?: run { vo.upvotes += 1 }

                    vo.userVote = if (vo.userVote == 1) null else 1
                }
                CommentBinder.bindCurrentVote(holder)

                val vote = 1

                // Call with initial values for rollback
                comm.voteReply(
                    holder.item.getId(),
                    holder.item.comment.id,
                    vote,
                    binding,
                    updater = VoteUpdater(holder, initialUpvotes, initialVote),
                    listener = VoteDataListener(holder)
                )
            }

            KIND_SORT_MENU -> {
                val settings = context as SettingsStore
                // The holder argument is the date row's view holder and the binding argument is
                // the click listener, so the local names are swapped relative to their roles.
                val comm = holder as AdapterDelegateViewBindingViewHolder<ReaderItem.DateItem, AdBinding>
                val holder = binding as ClickListener

                val sortItems = PopupOption.values().map { MenuItem(comm.getString(it.titleRes)) }

                val sortMenu = ControlsSectionView(comm.context)
                // Selects the index of the stored sort within PopupOption.values(); a stored value
                // missing from that list gives indexOf -1.
                sortMenu.setCurrentItem(PopupOption.values().indexOf(settings.getCommentsSort().get()))
                sortMenu.setItems(sortItems)
                sortMenu.setHeaderEnabled(false)
                sortMenu.itemStyle = ControlsSectionView.ItemStyle.ITEM
                sortMenu.itemTextSize = 14f
                sortMenu.itemHeight = dpToPxInt(36)
                // Called after the items and style are set.
                sortMenu.populateItems()

                val sortButton = comm.binding.buttonSort
                showPopupMenu(
                    anchor = sortButton,
                    width = dpToPxInt(160),
                    configureMenuItems = AddViewToLayout(sortMenu),
                    configureWindow = PopupMenuInitializer(sortMenu, comm, settings, holder)
                )
            }

            KIND_FOLDER_RADIO -> {
                val comm = context as FolderEditSheet
                val holder = holder as Folder
                val binding = binding as FolderEditBinding

                // Nothing is saved and no listener runs when host is null. The form fields are
                // read at click time; the host's update takes the name and the sheet's colours.
                comm.host?.updateFolder(
                    holder,
                    binding.nameInput.text.toString(),
                    comm.directColor,
                    comm.directTextColor,
                    FolderEditSheet.FolderUpdateListener(comm),
                    FolderEditSheet.ToastShowListener(comm)
                )
            }

            else -> {
                // Fallback for every kind not listed below: context is the text callback, holder
                // the edit-text binding and binding a reference holding the dialog.
                val func = context as (String?) -> Unit
                val binding = holder as DialogEditTextBinding
                val dialog = this.binding as Ref.ObjectRef<DialogInterface?>

                // Passes null when the field has no text, otherwise its string.
                val text = if (binding.editText.text != null) {
                    binding.editText.text?.toString()
                } else null
                // The callback runs before the dialog is dismissed; a null dialog reference skips
                // the dismiss.
                func.invoke(text)
                dialog.element?.dismiss()
            }
        }
    }

    /**
     * The KIND values match the when branches above; any other value selects the edit-text
     * fallback.
     */
    companion object {
        const val KIND_VOTE_UP = 0
        const val KIND_REPORT = 1
        const val KIND_CHAPTER_ITEM = 2
        const val KIND_FOLDER_RADIO = 3
        const val KIND_REPLY_ITEM = 4
        const val KIND_SORT_MENU = 5
    }
}
