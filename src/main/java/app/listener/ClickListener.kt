/*
 * Routes a click to one of many screen actions, picked by the integer kind fixed at construction;
 * the clicked view passed to onClick is never read. Across kinds, target and extra swap roles: one
 * is usually a listener, fragment or presenter, and the other is the data it acts on. Several
 * kinds take that data from an a9.a_2 scope, through its item and binding. An instance works only
 * when both values match the types its kind casts them to. No state is kept between clicks apart
 * from what the called objects change, such as a notification's read flag.
 */
package app.listener

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.bookmarks.BookmarkActions
import app.bookmarks.list.BookmarkListItem
import app.catalog.item.CatalogItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.navigation.findRouter
import com.github.terrakok.cicerone.androidx.FragmentScreen
import comments.CommentActionsListener
import app.comments.CommentState
import app.comments2.CommentsView
import app.detail.MediaActionsListener
import app.details.DetailsPresenter
import app.downloads.MediaListener
import app.folders.FolderDialog
import app.folders.FolderEditSheet
import app.folders.FolderSheetFragment
import app.friends.FriendActionListener
import app.adapter.FriendsItem
import app.profile.ProfileListener
import app.sort.DownloadItem
import preview.ChapterActionCallback
import app.chapters.ChapterItem
import app.ui.binding.DeleteFolderDialogBinding
import app.ui.binding.NotificationItemBinding
import app.ui.binding.SearchBarBinding
import app.ui.binding.PagerWithTabsBinding
import app.collection.ui.CollectionPreviewFragment
import app.collection.ui.VoteUpdateCallback
import app.notifications.ItemActionListener
import notification.ui.NotificationItem
import app.notifications.NotificationsFragment
import app.ui.sheet.PaginationSheetDialog
import ui.preview.PreviewFragment
import ui.preview.PreviewViewModel
import app.injection.generated.ReviewFragment
import app.ui.search.items.SearchItem
import app.ui.search.SearchListener
import ui.team.MembersSheetView
import app.hilt2.UsersFragment
import app.ui3.showAuthRequired
import app.util.AndroidUtils
import app.util.ViewEffects
import app.util.ToastUtils
import comment.item.CommentItem
import faq.FaqListener
import faq.FAQContentFragment
import app.feed.adapter.FeedItem
import faq.VoteRefreshListener
import favourites.PreviewActions
import app.teamlist.ListItem
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.collection.ExtendedCollection
import ru.zenvavo.client.model.filter.IndependentFilter
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.client.model.review.ExtendedReview
import ru.zenvavo.client.model.team.TeamExtended
import media.ChapterItem as LocalChapterItem
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import app.ui.binding.PreviewMediaBinding
import ru.zenvavo.ui.preview.details.adapter.VoteDataBinder2
import ru.zenvavo.ui.reader.ReaderActivity
import ru.zenvavo.ui.team.TeamFragment
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView
import ru.mangalib.lite.R
import ui.history.HistoryCallback
import ui.history2.HistoryItem

/**
 * Click handler. [kind] selects the action; [target] and [extra] are the captured values.
 */
class ClickListener(
    private val target: Any,
    private val kind: Int,
    private val extra: Any,
) : View.OnClickListener {

    /**
     * Each branch casts target and extra to the types its kind expects, so a mismatched pair
     * throws ClassCastException; any kind not matched below reaches the last branch, which expects
     * an EditorToolbarView.
     */
    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                target as MediaActionsListener
                val item = extra as a9.a_2<*, *>
                // The scope's item must be a person entry, and only its person object is passed
                // on.
                target.showPersonCard((item.item as CatalogItem.PersonItem).person)
            }

            2 -> {
                target as SearchBarBinding
                extra as UsersFragment
                // While the search card is visible the click only hides it; otherwise it acts as a
                // back press on the users screen.
                if (target.cardViewSearch.visibility == View.VISIBLE) {
                    extra.setSearchVisible(false)
                } else {
                    extra.onBackPressed()
                }
            }

            3 -> {
                target as CollectionPreviewFragment
                extra as ExtendedCollection
                // The vote goes through the fragment's view model with a callback built from the
                // collection and the fragment, plus the fixed argument 1.
                target.viewModel.vote(VoteUpdateCallback(extra, target), 1)
            }

            4 -> {
                target as CommentsView
                val item = extra as a9.a_2<*, *>
                // The comment comes from the scope's typed comment item and is always passed with
                // false.
                target.setCommentLiked((item.item as CommentItem.TypedCommentItem).comment, false)
            }

            5 -> {
                target as MediaListener
                val item = extra as a9.a_2<*, *>
                target.onMediaOpened((item.item as DownloadItem.MediaItem).media)
            }

            6 -> {
                target as FAQContentFragment
                extra as FeedItem.PostItem
                // The vote uses the post id and the fixed argument 0; the listener built from
                // fragment and post receives the result.
                target.viewModel.vote(extra.id, 0, VoteRefreshListener(target, extra))
            }

            7 -> {
                target as FaqListener
                val item = extra as a9.a_2<*, *>
                target.onNavigationItem(item.item as FeedItem)
            }

            8 -> {
                target as HistoryCallback
                val item = extra as a9.a_2<*, *>
                // Only an entity entry is expected here; its entity is handed to onEntityOpen.
                target.onEntityOpen((item.item as HistoryItem.EntityItem).entity)
            }

            10 -> {
                target as NotificationsFragment
                extra as PagerWithTabsBinding
                // The sheet opens only with more than one page, so 0 or 1 pages make the click do
                // nothing; a null count fails the cast and throws.
                if ((target.viewModel.pageCount.value as Number).toInt() > 1) {
                    // The current page comes from the tab the pager shows, e.g. pager on item 2
                    // reads tabs[2].pageNumber.
                    val chapterStatus = target.viewModel.tabs[extra.viewPager.currentItem].pageNumber
                    val pageCount = (target.viewModel.pageCount.value as Number).toInt()
                    val paginationDialog = PaginationSheetDialog()
                    val paginationDialogData = Bundle()
                    paginationDialogData.putInt("currentPage", chapterStatus)
                    paginationDialogData.putInt("totalPage", pageCount)
                    // The fragment is the sheet's listener, and the arguments carry both pages,
                    // e.g. currentPage 3 and totalPage 10.
                    paginationDialog.listener = target
                    paginationDialog.arguments = paginationDialogData
                    paginationDialog.show(target.childFragmentManager, "PaginationBottomSheet")
                }
            }

            11 -> {
                target as ItemActionListener
                val delegateScope = extra as a9.a_2<*, *>
                val item = delegateScope.item as NotificationItem.Notification2
                // onItemMenu decides whether the click was handled; only a handled click on an
                // unread item hides the read button, reports the item and marks it read, so a
                // repeat click on the same item skips all three.
                val handled = target.onItemMenu(item.content, item.info)
                if (handled && !item.read) {
                    (delegateScope.binding as NotificationItemBinding).buttonRead.visibility = View.GONE
                    target.onSelectionChanged(item)
                    // Set last, so onSelectionChanged still sees the item as unread.
                    item.read = true
                }
            }

            12 -> {
                target as PreviewFragment
                extra as ExtendedMedia
                val fragment = target
                // Three outcomes in priority order: unsupported content shows a toast, the access
                // check together with missing details asks for sign-in, and only otherwise is the
                // reader set up.
                if (target.viewModel.isUnsupported()) {
                    val message = target.getString(R.string.content_is_not_supported_desc)
                    ToastUtils.showFragmentToast(fragment, Toast(2, message))
                } else if (target.viewModel.hasAccess(PreviewViewModel.AccessLevel.AUTHORIZED)
                    && target.viewModel.details.value == null
                ) {
                    target.childFragmentManager.showAuthRequired()
                } else {
                    // If no reader host is found from the fragment, nothing happens.
                    val finder = ReaderActivity.findReaderHost(fragment)
                    finder?.let { host ->
                        val args: ReaderActivity.IntentBuilder =
                                ReaderActivity.IntentBuilder(fragment.requireContext(), target.viewModel.media)
                        // A local source with a local chapter as progress starts from that chapter
                        // and keeps deleteLocal true; every other case starts from the media's
                        // chapter, or from no chapter for local media.
                        val isSourceCached = target.viewModel.isLocal()
                        val intent: Intent = args.intent
                        var deleteLocal = true
                        if (isSourceCached && target.viewModel.localProgress.value is LocalChapterItem) {
                            val cachedHistory = target.viewModel.localProgress.value as LocalChapterItem
                            args.putChapter(cachedHistory.toChapter())
                            // publishedAt serves as the branch id when present; otherwise the
                            // chapter's first branch id is used, and null when there are none.
                            val branchId = cachedHistory.publishedAt
                                    ?: extra.chapter?.branches?.getOrNull(0)?.branchId
                            args.putBranchId(branchId)
                        } else {
                            // Even when no chapter is put for local media, the bookmark id and
                            // branch extras are still added from extra.chapter when it exists.
                            args.putChapter(if (target.viewModel.isLocal()) null else extra.chapter)
                            extra.chapter
                                    ?.id
                                    ?.let { intent.putExtra("ru.zenvavo.extra.bookmark_content_id", it) }
                            extra.chapter
                                    ?.branches
                                    ?.getOrNull(0)
                                    ?.let { intent.putExtra("ru.zenvavo.reader.branch", it) }
                            // In this path deleteLocal is false only for non-local media, e.g.
                            // remote media ends with putLocalInfo(false, localVersion).
                            deleteLocal = target.viewModel.isLocal()
                        }
                        args.putLocalInfo(deleteLocal, extra.localVersion)
                        intent.putExtra(
                            "ru.zenvavo.reader.close_comments",
                            extra.closeComments
                        )
                        // All extras are set before the builder is handed to the host.
                        host.onSettingsChanged(args)
                    }
                }
            }

            13 -> {
                target as a9.a_2<*, *>
                extra as ChapterActionCallback
                val entry = target.item as ChapterItem.ChapterEntry
                // A missing chapter or branch list counts as zero branches, e.g. 0 or 1 branches
                // pass with any branch, 3 pass only when entry.branch is set; a null chapter still
                // does nothing.
                val branchCount = entry.chapter?.branches?.size ?: 0
                // A chapter with several branches needs a chosen branch
                if (branchCount <= 1 || entry.branch != null) {
                    entry.chapter?.let {
                        extra.onChapterAction(it, entry.branch)
                    }
                }
            }

            14 -> {
                target as DetailsPresenter
                val genre = extra as IndependentFilter
                target.onTagClick(genre)
            }

            15 -> {
                target as AdapterDelegateViewBindingViewHolder<DetailsItem.MediaVoteItem, PreviewMediaBinding>
                extra as DetailsPresenter
                val item = target.item
                // Without a media id no vote is sent; otherwise the binder wraps this view holder
                // and the fixed argument 0 is passed.
                item.mediaId?.let {
                    extra.onVoteClick(it, 0, VoteDataBinder2(target))
                }
            }

            16 -> {
                target as a9.a_2<*, *>
                extra as BookmarkActions
                val item = target.item as BookmarkListItem.UncheckedBookmarkItem
                // total is text: a non-numeric or non-positive value such as "abc" or "0" blocks
                // the read action, while "5" calls onReadClick with the bookmark's chapter.
                if ((item.model.total.toIntOrNull() ?: 0) > 0) {
                    extra.onReadClick(item.model, item.model.chapter)
                }
            }

            17 -> {
                target as Folder
                extra as FolderEditSheet
                val bundle = Bundle()
                // The folder is parcelled under the key folder, the edit sheet becomes the
                // dialog's callback, and the dialog is shown in the sheet's parent fragment
                // manager tagged with its class name.
                bundle.putParcelable("folder", target)
                val dialog = FolderDialog()
                dialog.arguments = bundle
                dialog.callback = extra
                dialog.show(extra.parentFragmentManager, FolderDialog::class.java.simpleName)
            }

            18 -> {
                target as FolderSheetFragment
                extra as Folder
                // With no callback set, the folder goes to the folder host with the sheet's
                // current media and bookmark; media must be non-null or the cast throws, bookmark
                // may be null, and a missing host drops the choice.
                if (target.callback == null) {
                    val callback = target.getFolderHost()
                    callback?.onFolderSelected(
                        extra,
                        target.media.value as Media,
                        target.bookmark.value as Bookmark?
                    )
                } else {
                    target.callback!!.onFolderPicked(extra)
                }

                // The sheet closes in both cases, even when no host received the folder.
                target.dismiss()
            }

            19 -> {
                target as CommentActionsListener
                extra as a9.a_2<*, *>
                val item = extra.item as CommentState.CommentItem
                // Deletion receives the comment held by the scope's comment item.
                target.deleteComment(item.comment)
            }

            20 -> {
                target as PreviewActions
                extra as a9.a_2<*, *>
                val item = extra.item as ListItem.DetailedPersonItem
                val id = item.id
                // As the person row's delete button does: the person's model, id and name.
                target.openRelated(item.person.model, id, item.person.name)
            }

            21 -> {
                target as FriendActionListener
                extra as a9.a_2<*, *>
                val item = extra.item as FriendsItem.Friend
                // The friend entry supplies both the user id and the user object.
                target.onFriendAccepted(item.userId, item.user)
            }

            23 -> {
                target as ReviewFragment
                val review = extra as ExtendedReview
                val router = findRouter(target)
                val user = review.user
                // The screen key embeds the reviewer's id, e.g. id 42 gives profile_42; the screen
                // is created with clearContainer false and ProfileListener as fragment creator.
                val key = "profile_${user.id}"
                val creator = ProfileListener(user)
                router.navigateTo(FragmentScreen(key, false, creator))
            }

            24 -> {
                target as SearchListener
                extra as a9.a_2<*, *>
                // The search entry must be a folder item, whose team is reported.
                target.onTeamClicked((extra.item as SearchItem.FolderItem).team)
            }

            25 -> {
                target as TeamExtended
                val fragment = extra as TeamFragment
                // A null link does nothing; a present one is parsed and opened in the app from the
                // team fragment's activity, which must be attached.
                target.tertiaryLink?.let { Uri.parse(it) }?.let {
                    AndroidUtils.openLinkInApp(fragment.requireActivity(), it)
                }
            }

            26 -> {
                target as MembersSheetView
                extra as a9.a_2<*, *>
                // Here the scope's item is itself the Media, not an entry wrapping it.
                target.onMediaSelected(extra.item as Media)
            }

            else -> {
                target as EditorToolbarView
                val button = extra as EditorToolbarView.StyleButton
                // Each registered listener gets the button's style, in list order.
                target.listeners.forEach { listener ->
                    listener.onStyleSelected(button.style)
                }
            }
        }
    }
}
