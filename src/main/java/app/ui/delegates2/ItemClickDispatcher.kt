/*
 * Packs many click actions into one View.OnClickListener class. The integer type picks a branch,
 * and that branch casts data and target to the concrete types it expects before acting. Many
 * branches forward the clicked adapter row's item to a listener or presenter. Others close a
 * screen's search bar or go back, or navigate through the router to another fragment. Holder items
 * are read at click time, not when the listener is created, so a row rebound to a new item reports
 * the current one. If data or target has another runtime type, the cast throws a
 * ClassCastException. Any type not matched above falls through to the attachment image viewer.
 */
package app.ui.delegates2

import android.net.Uri
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.view.isVisible
import app.bookmarks.BookmarkActions
import app.bookmarks.BookmarksFragment
import app.bookmarks.list.BookmarkListItem
import app.catalog.item.CatalogItem
import app.collection.CollectionFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import comments.CommentActionsListener
import app.comments.CommentState.CommentItem
import app.detail.MediaActionsListener
import app.details.DetailsPresenter
import faq.FaqBottomSheet
import faq.FAQContentFragment
import faq.VoteUpdateListener
import faq.FaqListener
import app.feed.adapter.FeedItem
import app.friends.FriendActionListener
import app.friends.FriendsFragment
import app.adapter.FriendsItem
import app.ignore.IgnoreItemListener
import app.ignore.IgnoreListFragment
import app.ignore2.IgnoreItem
import app.model.content.Attachment
import app.navigation.findRouter
import app.notifications.ItemActionListener
import notification.ui.NotificationItem
import app.review.CreateReviewSheet
import app.review.ReviewCreateFragment
import app.injection.generated.ReviewFragment
import app.reviews.ui.ReviewListSource
import app.reviews.ui.ReviewListener
import ui.details.ReviewItem
import screens.CreateReviewParams
import ui.preview.PreviewFragment
import app.settings.DataAndMemoryFragment
import app.settings.DropdownItemClickListener
import app.settings.EditInformationFragment
import ui.settings.notifications.PeriodFilterState
import ui.settings.notifications.NotificationSettingsFragment
import app.team.TeamMemberCallback
import app.databinding.FragmentBookmarksBinding as BookmarksSearchBinding
import app.ui.binding.PagerWithTabsBinding as CollectionSearchBinding
import app.ui.binding.ToggleRow as CreateReviewSheetBinding
import app.ui.binding.FragmentDataAndMemoryBinding as DataAndMemoryBinding
import app.ui.binding.EditInformationBinding
import app.databinding.FragmentFriendsBinding as FriendsSearchBinding
import ru.mangalib.lite.databinding.FragmentIgnoreListBinding as IgnoreSearchBinding
import app.ui.binding.NotificationItemBinding
import app.ui.binding.ReviewCreateBinding
import databinding.ReviewBinding as ReviewHeaderBinding
import app.ui3.createInfoBalloon
import app.util.AndroidUtils
import app.util.StringUtils
import app.util.dpToPxInt
import kotlinx.coroutines.Dispatchers
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zenvavo.client.model.review.ExtendedReview
import ru.zenvavo.client.model.team.TeamExtended
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import ru.zenvavo.ui.preview.image.ImageViewerActivity
import ru.zenvavo.ui.team.TeamFragment
import ru.zenvavo.ui.team.adapter.TeamItem
import ru.zenvavo.ui.widgets.FormattingView
import ru.mangalib.lite.R
import com.google.android.gms.internal.measurement.z0_2

/**
 * Click listener shared by several screens; [type] selects which action runs.
 */
class ItemClickDispatcher(val data: Any,
                          val type: Int, val target: Any) : View.OnClickListener {

    /**
     * Takes the type first and the holder second. It forwards the holder as target, where the
     * holder-based branches read target.item from it.
     */
    constructor(type: Int, holder: AdapterDelegateViewBindingViewHolder<*, *>, data: Any) : this(data, type, holder)

    /**
     * The clicked view is ignored; every branch works only from data, type and target.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                data as MediaActionsListener
                target as AdapterDelegateViewBindingViewHolder<*, *>
                data.openTeam((target.item as CatalogItem.TeamItem).team)
            }
            1 -> {
                data as MediaActionsListener
                target as AdapterDelegateViewBindingViewHolder<*, *>
                val entry = target.item as CatalogItem.MediaItem2
                // The folder id is null when the media has no folder, and openMedia receives that
                // null unchanged.
                data.openMedia(entry.media, entry.media.folder?.folderId)
            }
            2 -> {
                data as FaqBottomSheet
                // This type uses the sheet itself as data, and the target is the post rather than
                // an adapter holder.
                target as FeedItem.PostItem
                // The article's votes go through the sheet's shared view model; its content
                // fragment shows the result.
                val content = data.childFragmentManager.findFragmentById(R.id.fragmentContainerView) as FAQContentFragment
                // The post id is voted with the value 1. VoteUpdateListener receives both the
                // content fragment and the post to handle the outcome.
                data.viewModel.vote(
                    target.id,
                    1,
                    VoteUpdateListener(content, target)
                )
            }
            3 -> {
                data as FaqListener
                target as AdapterDelegateViewBindingViewHolder<*, *>
                // The whole FeedItem is passed, so the cast accepts a row of any FeedItem subtype.
                data.onNavigationItem(target.item as FeedItem)
            }
            4 -> {
                target as AdapterDelegateViewBindingViewHolder<*, *>
                data as ItemActionListener
                val item = target.item as NotificationItem.Notification2
                // Only unread notifications react. read is set to true below, so a second click
                // does nothing.
                if (!item.read) {
                    (target.binding as NotificationItemBinding).buttonRead.visibility = View.GONE
                    data.onSelectionChanged(item)
                    // The flag is set on the list item object itself, so it still holds if the
                    // holder is rebound to the same item.
                    item.read = true
                }
            }
            5 -> {
                data as CommentActionsListener
                target as AdapterDelegateViewBindingViewHolder<*, *>
                data.onItemClick(target.item as CommentItem)
            }
            6 -> {
                data as DetailsPresenter
                target as AdapterDelegateViewBindingViewHolder<*, *>
                data.onMediaClick((target.item as DetailsItem.MediaVoteItem).media)
            }
            7 -> {
                data as BookmarksSearchBinding
                target as BookmarksFragment
                // While the search card is showing, the click only leaves search mode; only when
                // it is hidden does the click act as back navigation. Types 9, 11 and 20 repeat
                // this rule for other screens.
                val searchWasVisible = data.cardViewSearch.isVisible
                if (searchWasVisible) {
                    target.toggleSearchMode(false)
                } else {
                    target.onBackPressed()
                }

            }
            8 -> {
                data as BookmarkActions
                target as AdapterDelegateViewBindingViewHolder<*, *>
                val entry = (target.item as BookmarkListItem.BookmarkItem).model
                // The bookmark status is null when the model has no bookmark, and openMedia
                // receives it that way.
                data.openMedia(entry.media, entry.bookmark?.status)
            }
            9 -> {
                data as FriendsSearchBinding
                target as FriendsFragment
                val searchWasVisible = data.cardViewSearch.isVisible
                if (searchWasVisible) {
                    target.setSearchVisible(false)
                } else {
                    target.onBackPressed()
                }

            }
            10 -> {
                data as FriendActionListener
                target as AdapterDelegateViewBindingViewHolder<*, *>
                data.onFriendClicked((target.item as FriendsItem.Friend).user)
            }
            11 -> {
                data as IgnoreSearchBinding
                target as IgnoreListFragment
                val searchWasVisible = data.cardViewSearch.isVisible
                if (searchWasVisible) {
                    target.setSearchVisible(false)
                } else {
                    target.onBackPressed()
                }
            }
            12 -> {
                target as AdapterDelegateViewBindingViewHolder<*, *>
                // A friend row's delete button: an incoming request is declined, a sent one
                // cancelled, a friend removed (the positions FriendRequestBinder shows it for).
                if (data is FriendActionListener) {
                    val friend = target.item as FriendsItem.Friend
                    when (friend.position) {
                        2 -> data.onFriendRemoved(friend.userId, friend.user)
                        3 -> data.onRequestCancelled(friend.userId, friend.user)
                        else -> data.onRequestDeclined(friend.userId, friend.user)
                    }
                    // Without this return, execution would continue to the IgnoreItemListener cast
                    // below and throw for a friend listener.
                    return
                }
                data as IgnoreItemListener
                // The ignore list holds users only (IgnoreItem.IgnoredUserItem): a row opens the
                // user's profile.
                val item = target.item as IgnoreItem.IgnoredUserItem
                data.openProfile(item.user)
            }
            13 -> {
                data as ReviewCreateFragment
                target as ReviewCreateBinding
                val editText = target.editText
                // A null editor text becomes an empty string, which gives 0 characters.
                val text = editText.text?.toString().orEmpty()
                // For example, "  hi  there " splits on whitespace runs into "", "hi", "there" and
                // "". Dropping the empty pieces leaves 2 words, and the length is 12.
                val words = text.split(Regex("\\s+")).count { it.isNotEmpty() }
                // The balloon shows the character count and the word count computed above.
                val balloon = data.requireActivity().createInfoBalloon(
                    "Символов ${text.length} / Слов $words"
                )
                // The balloon is shown under textViewLength, shifted down by 16dp converted to
                // pixels.
                balloon.showAlignBottom(target.textViewLength, 0, 16.dpToPxInt())
            }
            14 -> {
                data as CreateReviewSheetBinding
                target as CreateReviewSheet
                // Any checked button other than the full-review one yields SHORT, including when
                // no button is checked.
                val reviewType = if (data.radioGroup.checkedRadioButtonId == R.id.radio_full_review) {
                    ReviewListSource.ReviewType.FULL
                } else {
                    ReviewListSource.ReviewType.SHORT
                }
                // requireParentFragment throws if the sheet is not hosted in a parent fragment.
                val router = findRouter(target.requireParentFragment())
                val media = target.media
                // The screen key is built per media, so media id 42 gives "create_review_42".
                val key = "create_review_" + media.id
                router.navigateTo(FragmentScreen(key, false, CreateReviewParams(media, reviewType, null)))
                // The sheet is dismissed only after navigation has been requested.
                target.dismiss()
            }
            15 -> {
                data as ReviewFragment
                target as ReviewHeaderBinding
                // The balloon text is the views string, and it is anchored below buttonViews with
                // a 10dp offset.
                val balloon = data.requireContext().createInfoBalloon(
                    data.getString(R.string.views),
                    lifecycleOwner = data
                )
                balloon.showAlignBottom(target.buttonViews, 0, 10.dpToPxInt())
            }
            16 -> {
                data as ReviewFragment
                target as ExtendedReview
                val router = findRouter(data)
                val media = target.media
                val key = "preview_" + media.id
                // The screen key is "preview_" plus the media id, and the lambda builds the
                // preview fragment for the review's media.
                router.navigateTo(FragmentScreen(key, false) { PreviewFragment.newInstance(media) })
            }
            17 -> {
                data as ReviewListener
                target as AdapterDelegateViewBindingViewHolder<*, *>
                data.onReviewChanged((target.item as ReviewItem.Review2).review)
            }
            18 -> {
                data as DataAndMemoryBinding
                val fragment = target as DataAndMemoryFragment
                // If clearing the disk cache throws, the exception is captured, not rethrown, and
                // the button label stays as it was.
                runCatching {
                    fragment.storageManager.pagesCache.diskCache.clear()
                }.onSuccess {
                    val diskCache = fragment.storageManager.pagesCache.diskCache
                    // The remaining size is read while holding the store's lock, so it cannot be
                    // read midway through another block synchronized on the same store.
                    val size = synchronized(diskCache.store) { diskCache.store.currentSize }
                    // The label becomes the clear string followed by the formatted remaining byte
                    // count.
                    data.buttonClear.text = "${fragment.getString(R.string.clear)} ${StringUtils.formatByteCount(size)}"
                }
            }
            19 -> {
                data as EditInformationFragment
                target as EditInformationBinding
                val popup = data.pendingPopup
                // The click toggles the popup. If one is open, it is dismissed and the field is
                // cleared, so the next click builds a fresh popup.
                if (popup != null) {
                    popup.dismiss()
                    data.pendingPopup = null
                } else {
                    // The titles are in the order not specified, female, male.
                    // DropdownItemClickListener receives the same titles, so a clicked position
                    // maps onto them.
                    val titles = z0_2.h(
                        data.getString(R.string.not_specified),
                        data.getString(R.string.female),
                        data.getString(R.string.male)
                    )

                    data.pendingPopup =
                        ListPopupWindow(data.requireContext(), null, R.attr.listPopupWindowStyle)
                    val adapter =
                        ArrayAdapter(data.requireContext(), R.layout.item_popup_menu, titles.toTypedArray())
                    data.pendingPopup?.setAdapter(adapter)
                    // The popup is anchored to the binding's anchorView and then stored on the
                    // fragment, so a later click can find and dismiss it.
                    data.pendingPopup?.setAnchorView(target.anchorView)
                    data.pendingPopup?.setOnItemClickListener(
                        DropdownItemClickListener(
                            data,
                            titles,
                            target
                        )
                    )
                    data.pendingPopup?.show()
                }
            }
            20 -> {
                data as CollectionSearchBinding
                target as CollectionFragment
                val searchWasVisible = data.cardViewSearch.isVisible
                if (searchWasVisible) {
                    target.toggleSearchMode(false)
                } else {
                    target.onBackPressed()
                }

            }
            21 -> {
                data as NotificationSettingsFragment
                // Here the target is the chosen notification period state, not a view holder; it
                // is saved together with the push title string.
                val settingsData = target as PeriodFilterState
                val viewModel = data.viewModel
                val title = data.getString(R.string.push_notifications)
                viewModel.savePush(settingsData, title)
            }
            22 -> {
                data as TeamExtended
                target as TeamFragment
                // A team without a secondary link does nothing; otherwise the parsed Uri is opened
                // in the app from the team fragment's activity.
                val link = data.secondaryLink
                if (link != null) {
                    Uri.parse(link)?.let {
                        AndroidUtils.openLinkInApp(target.requireActivity(), it)
                    }
                }
            }
            23 -> {
                target as AdapterDelegateViewBindingViewHolder<*, *>
                data as TeamMemberCallback
                // A member without a user ignores the click; the user is read from the holder's
                // item each time.
                if ((target.item as TeamItem.Member).user != null) {
                    data.openUser((target.item as TeamItem.Member).user!!)
                }
            }
            else -> {
                // The fallback expects a FormattingView and an Attachment. It starts
                // ImageViewerActivity from the view's context with the attachment's displayText.
                data as FormattingView
                target as Attachment
                val context = data.context
                context.startActivity(
                    ImageViewerActivity.IntentFactory.createIntent(
                        data.context,
                        z0_2.h(target.displayText),
                        0,
                        false
                    )
                )
            }
        }
    }
}
