package app.notifications

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.navigation.findRouter
import app.profile.ProfileFragment
import app.ui.binding.PagerWithTabsBinding
import app.ui.sheet.MenuView
import app.ui.sheet.PaginationSheetDialog
import app.ui3.showPopupMenu
import app.util.ToastUtils
import app.util.ViewEffects
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.tabs.TabLayoutMediator
import screens.CollectionPreviewScreen
import events.ChapterEvent
import events.CommentEvent
import events.Event
import events.FavoriteEvent
import events.GenericEvent
import events.MangaEvent
import events.UserEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import notification.ui.NotificationItem
import notifications.NotificationType
import ru.mangalib.lite.R
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.relation.ChapterRelation
import ru.zenvavo.client.model.relation.CollectionRelation
import ru.zenvavo.client.model.relation.MediaRelation
import ru.zenvavo.ui.reader.ReaderActivity
import ru.zenvavo.ui.widgets.controls.MenuItem
import ui.preview.PreviewFragment
import ui.util.BackPressHandler

/**
 * The Notifications tab: one page per category (all, chapters, comments, other), each a
 * TabNotificationsFragment on this fragment's view model; the options menu opens the settings, marks
 * the page read or deletes it, and the tab badges show the unread counts.
 */
class NotificationsFragment : HiltBaseFragmentV2<PagerWithTabsBinding>(), ItemActionListener,
    PaginationSheetDialog.OnPageSelectedListener, BackPressHandler {

    val viewModel: NotificationsViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        PagerWithTabsBinding.inflate(inflater, container)

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val binding = binding!!
        binding.textViewTitle.setText(R.string.notifications)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = viewModel.tabs.size
            override fun createFragment(position: Int): Fragment =
                TabNotificationsFragment().apply { arguments = bundleOf("tabId" to position) }
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getTabTitle(position)
        }.attach()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = viewModel.updatePageCount(position)
        })
        binding.buttonSearch.setText(R.string.options)
        binding.buttonSearch.setOnClickListener { showOptions(it) }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.errorChannel.receiveAsFlow().collect { ToastUtils.showToast(this@NotificationsFragment, it) } }
                viewModel.counts.collect { showUnreadCounts() }
            }
        }
    }

    /** The unread count of each category on its tab; none while the counts are unknown or zero. */
    private fun showUnreadCounts() {
        val binding = binding ?: return
        val counts = viewModel.counts.value?.get(NotificationsViewModel.NotificationFilter.UNREAD.name.lowercase())
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i) ?: continue
            val count = counts?.getOrNull(i) ?: 0
            if (count > 0) tab.orCreateBadge.number = count else tab.removeBadge()
        }
    }

    private fun showOptions(anchor: android.view.View) {
        val menu = MenuView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(-2, -2)
            setItems(listOf(
                MenuItem(getString(R.string.settings), R.drawable.ic_gear),
                MenuItem(getString(R.string.read2), R.drawable.ic_check_circle),
                MenuItem(getString(R.string.delete), R.drawable.ic_trash_can),
            ))
            setPadding(ViewEffects.dpToPxInt(6), ViewEffects.dpToPxInt(6), ViewEffects.dpToPxInt(6), ViewEffects.dpToPxInt(6))
            addItemViews()
        }
        val addMenu = PopupMenuViewAdder(menu)
        val bindMenu = PopupMenuShower(menu, this)
        showPopupMenu(anchor, configureMenuItems = { addMenu(this) }, configureWindow = { bindMenu(this) })
    }

    fun getTabTitle(position: Int): String = getString(viewModel.tabs[position].titleRes!!)

    /** Reloads every page; with resetPages the pages start again from the first. */
    fun reload(resetPages: Boolean) {
        if (resetPages) viewModel.tabs.forEach { it.pageNumber = 1 }
        viewModel.reloadAll()
    }

    /** The retry button of a page's error row loads the pages again. */
    override fun onRetry() = reload(false)

    override fun onPageSelected(num: Int) {
        val binding = binding ?: return
        val tab = viewModel.tabs[binding.viewPager.currentItem]
        tab.reset(true)
        tab.pageNumber = num
        tab.loadTab(false)
    }

    /**
     * Opens the notification's subject as the other screens open it: a new chapter in the reader (as the
     * home's chapter rows; with no chapter, the title's chapters tab), a title on its page (as a catalog row),
     * a comment where it stands (as the user's comments list), a user's profile (as the users list), a
     * generic entry's link; false when the subject has no screen.
     */
    override fun onItemMenu(event: Event, type: NotificationType): Boolean {
        val router = findRouter()
        when (event) {
            is ChapterEvent -> if (event.chapter == null) openPreview(event.media, PreviewTabSetter) else
                return openReader(ReaderActivity.IntentBuilder(requireContext(), event.media).apply { putChapter(event.chapter) })
            is MangaEvent -> openPreview(event.media) {}
            is FavoriteEvent -> openPreview(event.media) {}
            is UserEvent -> router.navigateTo(FragmentScreen("profile_${event.user.id}", false) { ProfileFragment.newInstance(event.user) })
            is CommentEvent -> when (val target = event.target) {
                is MediaRelation -> openPreview(target.media, PreviewCommentSetter(event))
                is ChapterRelation -> return openReader(ReaderActivity.IntentBuilder(requireContext(), target.media).apply {
                    setChapter(target.chapter)
                    setBranchId(target.branchId)
                    intent.putExtra("ru.zenvavo.reader.comment", event.comment)
                })
                is CollectionRelation -> router.navigateTo(FragmentScreen("collection_${target.collection.collectionId}", false,
                    CollectionPreviewScreen(target.collection.collectionId, target.collection.description, event.comment?.id)))
                null -> return false
            }
            is GenericEvent -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.link ?: return false)))
            else -> return false
        }
        return true
    }

    private fun openPreview(media: Media, configBlock: PreviewFragment.PreviewArgs.() -> Unit) =
        findRouter().navigateTo(FragmentScreen("preview_" + media.id, false) { PreviewFragment.newInstance(media, configBlock) })

    private fun openReader(builder: ReaderActivity.IntentBuilder) = ReaderActivity.findLauncher(this)?.launch(builder) != null

    /** The delete button: the notification is deleted and leaves the lists and counts. */
    override fun onItemAction(item: NotificationItem.Notification2) {
        viewModel.launchInViewModelScope(Dispatchers.Default) {
            deleteNotificationCoroutine(viewModel, item)
            viewModel.decrementCount(item)
        }
    }

    /** An opened unread notification is marked read. */
    override fun onSelectionChanged(selected: NotificationItem.Notification2) {
        viewModel.launchInViewModelScope(Dispatchers.Default) { viewModel.readNotification(selected) }
    }
}
