/*
 * Shows the reader's chapter list: a horizontal row of branch groups that filters a vertical list
 * of chapter rows. Items come from two ReaderViewModel flows, localChaptersState and pagesState,
 * which are collected while the view exists and handed to branchAdapter and chapterAdapter; before
 * the rows reach the adapter, the chapter open in the reader is marked. Taps on rows, download
 * buttons and branch chips go back to the view model or its downloadManager, and opening a chapter
 * pops this screen. The PermissionRequester built in onCreate must exist before any download
 * click, since onDownloadClick passes it on.
 */
package app.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadManager
import app.download.DownloadState
import branch.LocalChapterBranch
import app.permission.PermissionRequester
import app.ui.AppBarFragment
import app.ui.ItemBinder
import app.ui.ScrollableScreen
import app.adapter.PagesAdapter
import app.ui.adapter2.RecyclerTouchInterceptor
import app.ui.binding.FragmentChaptersBinding
import app.ui.chapters.ChapterListAdapter
import app.ui.chapters.ListItemDiffCallback
import app.ui.chapters.createItemDelegates
import com.github.terrakok.cicerone.androidx.FragmentScreen
import app.chapters.ChapterItem
import app.util.ThemeUtils
import app.util.ViewEffects
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch
import preview.ChapterActionCallback
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.client.storage.model.LocalChapter
import ru.zenvavo.ui.reader.ReaderActivity
import ru.mangalib.lite.R

class ReaderChaptersFragment : AppBarFragment<FragmentChaptersBinding>(), ItemBinder, ChapterActionCallback, ScrollableScreen {

    /**
     * activityViewModels() gives the same ReaderViewModel the ReaderActivity and its other
     * fragments use, so the current chapter and branch selection set here are seen by the reader.
     */
    val viewModel: ReaderViewModel by activityViewModels()

    /**
     * Both adapters get this fragment as binder and action callback; lazy keeps one instance per
     * fragment across view recreations.
     */
    val branchAdapter by lazy { PagesAdapter(ListItemDiffCallback(), createItemDelegates(this, this)) }
    val chapterAdapter by lazy { ChapterListAdapter(this, this) }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the getRecyclerView() override
     * below.
     */
    @get:JvmName("getRecyclerViewValue")
    private val recyclerView get() = binding.recyclerView

    /**
     * Assigned in onCreate; onDownloadClick reads it, so it is only usable from onCreate onward.
     */
    lateinit var permissionObserver: PermissionRequester

    /**
     * The cast throws if the fragment is hosted by any activity other than ReaderActivity.
     */
    private val readerActivity by lazy { requireActivity() as ReaderActivity }

    companion object {
        /**
         * Position of the list's top, used for scroll-to-top and as the fallback scroll target.
         */
        private const val INITIAL_INDEX = 0
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentChaptersBinding.inflate(inflater, container)

    override val titleResId: Int = R.string.chapter_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the activity's result registry and added as a lifecycle observer so it
        // follows this fragment's lifecycle.
        permissionObserver = PermissionRequester(
            requireActivity().activityResultRegistry,
            requireActivity(),
            "storage_permissions_denied"
        )
        lifecycle.addObserver(permissionObserver)
    }

    override fun onBackPressed(): Boolean {
        // Returning true reports the back press as handled here, whether the stack pops or the
        // activity finishes.
        readerActivity.fragmentRequests.popOrFinish()
        return true
    }

    override fun bind(screen: FragmentScreen, transaction: FragmentTransaction) {
        // The four animations are, in order, enter, exit, pop-enter and pop-exit.
        transaction.setCustomAnimations(
            R.anim.slide_in_left_ext_with_alpha,
            R.anim.slide_out_right_ext,
            R.anim.slide_in_right_ext,
            R.anim.slide_out_left_ext_with_alpha,
        )
    }

    // The transaction set up in bind needs no undoing.
    override fun unbind() {}

    /**
     * When checked, the chapter before the given one is loaded instead: with chapters [A, B, C]
     * and C, indexOfFirst gives 2 and the index becomes 1, so B loads. A first chapter gives -1
     * and an unknown one gives -2; getOrNull returns null for both, so nothing loads.
     */
    override fun onChapterAction(chapter: Chapter, checked: Boolean, loading: MutableLiveData<Boolean>) {
        if (checked) {
            val chapters = viewModel.getChapters() ?: return
            val index = (viewModel.getChapters()?.indexOfFirst { it.id == chapter.id } ?: -1) - 1
            val previousChapter = chapters.getOrNull(index)

            if (previousChapter != null) {
                viewModel.loadPages(previousChapter, page = 1, replace = true, notifyUser = true, loading = loading)
            }
        } else {
            viewModel.loadPages(chapter, page = 1, replace = true, notifyUser = true, loading = loading)
        }
    }

    override fun onCancelDownloadClick(chapter: Chapter, branch: Branch?) {
        viewModel.run {
            // Cancelling needs the media id, so it only happens once getExtended delivers non-null
            // media; a null branch passes a null branch id.
            getExtended { media ->
                if (media != null) {
                    downloadManager.cancel(media.id, chapter.id, branch?.branchId)
                }
            }
        }
    }

    override fun onChapterAction(chapter: Chapter, branch: Branch?) {
        (requireActivity() as ReaderActivity).hideBars = false
        viewModel.openChapter(chapter, branch, force = false)
        onBackPressed()
    }

    override fun onDownloadClick(chapter: Chapter, branch: Branch?) {
        // While extended media is not loaded, the matching row is marked INITIALIZING at once.
        // Rows match a BranchEntry by chapter and branch id when a branch is given, otherwise a
        // ChapterEntry by chapter id.
        if (viewModel.extendedMedia == null) {
            val adapterPosition = chapterAdapter.items.indexOfFirst {
                if (branch != null)
                    it is ChapterItem.BranchEntry && it.chapter.id == chapter.id && it.branch.branchId == branch.branchId
                else
                    it is ChapterItem.ChapterEntry && it.chapter?.id == chapter.id
            }

            if (adapterPosition != RecyclerView.NO_POSITION) {
                (chapterAdapter.items.getOrNull(adapterPosition) as? ChapterItem.BaseItem)?.downloadStatus = DownloadState.INITIALIZING
                // The Unit payload asks for a partial rebind of that row only.
                chapterAdapter.notifyItemChanged(adapterPosition, Unit)
            }
        }

        // The lambda fetches the media and hands it to ChapterDownloadHandler, which does the
        // actual enqueue.
        DownloadManager.requestNotificationsOrStorage(
            requireActivity(),
            permissionObserver,
            { viewModel.getExtended(ChapterDownloadHandler(this, chapter, branch)) }
        )
    }

    /** Returns the adapter position of the item that shows the given download, or -1. */
    fun findItemPosition(download: LocalChapterBranch): Int {
        // Which row type matches depends on the mode. A branched download matches ChapterEntry
        // rows while a branch filter is active and BranchEntry rows otherwise. A download without
        // a branch matches ChapterEntry rows with a null branch id.
        return chapterAdapter.items.indexOfFirst { item ->
            if (download.branch != null) {
                if (viewModel.selectedBranchIndex != -1) {
                    item is ChapterItem.ChapterEntry && download.equalIds(item.chapter!!.id, item.branch?.branchId)
                } else {
                    item is ChapterItem.BranchEntry && download.equalIds(item.chapter.id, item.branch.branchId)
                }
            } else {
                item is ChapterItem.ChapterEntry && download.equalIds(item.chapter!!.id, null)
            }
        }
    }

    /**
     * Callback for getExtended: when media is non-null it enqueues a one-element list holding this
     * chapter and branch; null media is ignored.
     */
    private class ChapterDownloadHandler(
        private val fragment: ReaderChaptersFragment, private val chapter: Chapter, private val branch: Branch?
    ) : (ExtendedMedia?) -> Unit {

        override fun invoke(media: ExtendedMedia?) {
            if (media != null) {
                fragment.viewModel.downloadManager.enqueue(media, arrayListOf(LocalChapterBranch(LocalChapter.fromChapter(chapter), branch)))
            }
        }
    }

    override fun onBranchClicked(branch: Branch, position: Int) {
        // A null state or a position outside the group list leaves the selection unchanged.
        val branches = viewModel.localChaptersState.value ?: return
        val item = branches.getOrNull(position) ?: return

        // Tapping the selected branch again clears the filter
        if (viewModel.selectedBranchIndex != -1 && item.selected) {
            // Clearing the filter marks every group selected and stores -1, the value that means
            // no branch filter.
            viewModel.localChaptersState.value?.forEach { it.selected = true }
            viewModel.selectedBranchIndex = -1
        } else {
            // For example, tapping group 2 with no filter deselects all groups, stores index 2 and
            // selects only group 2.
            viewModel.localChaptersState.value?.forEach { it.selected = false }
            viewModel.selectedBranchIndex = position
            item.selected = true
        }

        branchAdapter.setItems(viewModel.localChaptersState.value)
        // The groups' selected flags were changed in place, so every row is rebound with a Unit
        // payload to show the new flags.
        branchAdapter.notifyItemRangeChanged(0, branchAdapter.itemCount, Unit)
        // Rebuilds pagesState under the new filter; the pagesState collector in onViewCreated then
        // refills chapterAdapter.
        viewModel.publishPages(viewModel.bookmarkDelegate.bookmarkContentId)
    }

    override fun onBranchNotifyClick(branch: Branch, loading: MutableLiveData<Boolean>, action: (Boolean) -> Unit) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        appbarBinding.appBar.setBackgroundColor(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorForeground))
        appbarBinding.appBar.addView(ViewEffects.createDivider(requireContext()))

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.setHasFixedSize(true)
        // With no item animator, the partial rebinds after status and selection changes do not
        // animate.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = chapterAdapter
        // Only the bottom padding changes, to 64dp; the other sides keep their layout values.
        binding.recyclerView.setPadding(binding.recyclerView.paddingLeft, binding.recyclerView.paddingTop, binding.recyclerView.paddingRight, ViewEffects.dpToPxInt(64))

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The up button shows only while the list can still scroll toward its top.
                binding.buttonUp.isVisible = recyclerView.canScrollVertically(-1)
            }
        })

        binding.recyclerViewBranches.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            itemAnimator = null
            adapter = branchAdapter
            addOnItemTouchListener(RecyclerTouchInterceptor(true))
        }

        binding.buttonUp.run {
            // Sets the initial visibility, since no scroll event has fired yet.
            isVisible = binding.recyclerView.canScrollVertically(-1)
            setOnClickListener { binding.recyclerView.smoothScrollToPosition(INITIAL_INDEX) }
        }

        binding.buttonSort.run {
            ViewEffects.animateOnTouch(this, 0.97f, 0f, false)
            setOnClickListener {
                // The button's rotation follows chapterAdapter.reversed: 180 degrees when
                // reversed, 0 otherwise.
                chapterAdapter.reverseList()
                binding.buttonSort.rotation = (if (chapterAdapter.reversed) 180f else 0f)
            }
        }

        val currentChapter = viewModel.currentChapter
        val currentBranchId = viewModel.getUiBranchId()
        // Branch mode lists one BranchEntry per chapter and branch. It needs a UI branch id, a
        // current chapter with branches and no branch filter; this value is captured once, for the
        // initial scroll only.
        val isBranchMode = currentBranchId != null && (currentChapter?.hasBranches() == true && viewModel.selectedBranchIndex == -1)

        fun ChapterItem.isActive(): Boolean {
            return if (isBranchMode) {
                this is ChapterItem.BranchEntry && currentChapter != null && chapter.id == currentChapter.id && currentBranchId != null && branch.branchId == currentBranchId
            } else {
                this is ChapterItem.ChapterEntry && chapter?.id == currentChapter?.id
            }
        }

        // A null pagesState gives INITIAL_INDEX, but a list with no active row gives -1 from
        // indexOfFirst, and that is what ScrollToPositionRunnable receives.
        val index: Int = viewModel.pagesState.value?.indexOfFirst {
            it.isActive()
        } ?: INITIAL_INDEX

        // Posting defers the scroll until the view has been laid out.
        binding.recyclerView.post(ScrollToPositionRunnable(binding, index))

        val localChaptersFlow = viewModel.localChaptersState
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED and is cancelled when
            // the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                localChaptersFlow.collect { branches: List<ChapterItem.BranchGroup>? ->
                    binding.recyclerViewBranches.isVisible = !branches.isNullOrEmpty()
                    branchAdapter.setItems(branches)
                }
            }
        }

        val listItemsFlow = viewModel.pagesState
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                listItemsFlow.collect { chapters: List<ChapterItem>? ->
                    if (chapters != null) {
                        val branchId = viewModel.getUiBranchId()
                        // Recomputed on each emission because the current chapter and the branch
                        // filter can change after onViewCreated.
                        val branchMode = branchId != null && viewModel.currentChapter?.hasBranches() == true && viewModel.selectedBranchIndex == -1
                        // Highlight the entry of the chapter that is open in the reader
                        chapters.forEach {
                            when (it) {
                                is ChapterItem.BranchEntry -> {
                                    val current = viewModel.currentChapter
                                    it.expanded = branchMode && current != null &&
                                        it.chapter.id == current.id && it.branch.branchId == branchId
                                }
                                is ChapterItem.ChapterEntry -> {
                                    // In branch mode no ChapterEntry is checked. With a filter
                                    // active, the entry's branch must equal the UI branch id;
                                    // without one, any branch counts. In every case the chapter id
                                    // must equal the current chapter's.
                                    it.checked = !branchMode && (if (viewModel.selectedBranchIndex != -1) it.branch?.branchId == branchId else true) && it.chapter?.id == viewModel.currentChapter?.id
                                }
                                else -> {}
                            }
                        }
                    }
                    // A null emission is passed on as well, after the marking step is skipped.
                    chapterAdapter.setItems(chapters)
                }
            }
        }
    }

    override fun getAppBarLayout(): AppBarLayout? = null

    /**
     * Exposes the chapter list to ScrollableScreen through the renamed property above.
     */
    override fun getRecyclerView(): RecyclerView = recyclerView

    /**
     * What the app bar's navigation does on this screen (AppBarFragment wires the up icon and the
     * toolbar tap to it). The reader has no side drawer: the up icon leaves the list and a toolbar
     * tap brings the list back to its top.
     */
    val drawerEdge = DrawerEdge()

    inner class DrawerEdge {
        val isRightOpen: Boolean get() = false

        fun open() {
            onBackPressed()
        }

        fun close() {
            onBackPressed()
        }

        fun closeKeyboard() {
            // Does nothing once the fragment's view is gone; otherwise it hides the soft keyboard
            // through the window insets controller.
            val view = view ?: return
            ViewCompat.getWindowInsetsController(view)?.hide(WindowInsetsCompat.Type.ime())
        }

        fun openRight() {
            binding.recyclerView.smoothScrollToPosition(INITIAL_INDEX)
        }
    }
}
