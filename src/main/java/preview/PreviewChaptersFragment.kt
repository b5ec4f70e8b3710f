package preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadListener
import app.download.DownloadState
import app.download3.DownloadTask
import app.download3.MangaDownloadTask
import app.ui.BaseFragment
import app.ui.ScrollableScreen
import app.ui.binding.RecyclerItemBinding
import app.adapter.PagesAdapter
import app.chapters.ChapterItem
import app.ui.chapters.ChapterListAdapter
import app.ui.chapters.ListItemDiffCallback
import app.ui.chapters.createItemDelegates
import app.util.dpToPxInt
import branch.DownloadObject
import branch.LocalChapterBranch
import com.google.android.material.appbar.AppBarLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.storage.model.LocalChapter
import ru.zenvavo.ui.reader.ReaderActivity
import ui.preview.ChapterListBuilder
import ui.preview.PreviewViewModel

/**
 * The chapters tab of the title page: the title's chapters (newest first), the bookmarked one
 * checked. A tap opens the chapter in the reader; the row's buttons bookmark it and download it or
 * cancel its download. Above the chapters, one row a branch (its teams): tapping it lists only
 * that branch's chapters, tapping it again lists all; its bell subscribes to the branch's new
 * chapters (or ends the subscription). A running download's progress shows on its chapter's row.
 */
class PreviewChaptersFragment : BaseFragment<RecyclerItemBinding>(), ChapterActionCallback, ScrollableScreen, DownloadListener {

    private val viewModel: PreviewViewModel by viewModels(ownerProducer = { requireParentFragment() })

    val chapterAdapter by lazy { ChapterListAdapter(this, this) }

    /** The title's branches (one row a team, with its bell), above the chapters. */
    val branchAdapter by lazy {
        // A view type of its own: the lists share one pool, as adapterdelegates binds by the holder's view type.
        PagesAdapter<ChapterItem>(ListItemDiffCallback(), AdapterDelegatesManager<List<ChapterItem>>().addDelegate(BRANCH_VIEW_TYPE, createItemDelegates(this, this)))
    }

    private var selectedBranch: Branch? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerItemBinding =
        RecyclerItemBinding.inflate(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = null
            adapter = ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(), branchAdapter, chapterAdapter)
            setPadding(paddingLeft, paddingTop, paddingRight, 64.dpToPxInt)
        }
        val chapters = viewModel.chapters
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                chapters.collect { publish() }
            }
        }
        val branches = viewModel.branchGroups
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                branches.collect { branchAdapter.setItems(it.orEmpty()) }
            }
        }
        // The bookmarked chapter comes with the details.
        viewModel.details.observe(viewLifecycleOwner) { publish() }
        viewModel.downloadManager.addListener(this)
    }

    override fun onDestroyView() {
        viewModel.downloadManager.removeListener(this)
        super.onDestroyView()
    }

    /** The row of a downloading chapter, as ChapterListBuilder lists it; -1 when it is not listed. */
    private fun rowOf(download: LocalChapterBranch): Int = chapterAdapter.items.orEmpty().indexOfFirst { item ->
        when {
            download.branch == null -> item is ChapterItem.ChapterEntry && item.chapter?.let { download.equalIds(it.id, null) } == true
            selectedBranch != null -> item is ChapterItem.ChapterEntry && item.chapter?.let { download.equalIds(it.id, item.branch?.branchId) } == true
            else -> item is ChapterItem.BranchEntry && download.equalIds(item.chapter.id, item.branch.branchId)
        }
    }

    /** A page of a chapter is downloaded: its row shows the chapter's progress. */
    override fun onProgress(id: Long, localChapter: LocalChapterBranch) {
        if (id != viewModel.media.id || view == null) return
        val position = rowOf(localChapter)
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { DownloadProgressCoroutine(this@PreviewChaptersFragment, position, localChapter).run() }
    }

    override fun onSpeed(task: MangaDownloadTask, speed: Float) {}

    override fun onStateChanged(task: DownloadTask, state: DownloadState) {}

    override fun onHeader(task: DownloadTask) {}

    override fun onComplete() {}

    /** A chapter's download changed state: its row takes the state (a finished one shows as downloaded), as the reader's list does. */
    override fun onResult(id: Long, downloadObject: DownloadObject<*>) {
        if (id != viewModel.media.id || view == null || downloadObject !is LocalChapterBranch) return
        val position = rowOf(downloadObject)
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            (chapterAdapter.items?.getOrNull(position) as? ChapterItem.BaseItem)?.downloadStatus = downloadObject.state
            DownloadProgressCoroutine(this@PreviewChaptersFragment, position, downloadObject).run()
        }
    }

    private fun publish() {
        val task = viewModel.downloadManager.findTask(viewModel.media.id) as? MangaDownloadTask
        chapterAdapter.setItems(
            ChapterListBuilder.buildItems(viewModel.chapters.value, viewModel.details.value?.chapter?.id, true, task, selectedBranch)
        )
    }

    override fun onChapterAction(chapter: Chapter, branch: Branch?) {
        val builder = ReaderActivity.IntentBuilder(requireContext(), viewModel.media)
        builder.setChapter(chapter)
        builder.setBranchId(branch?.branchId)
        builder.setLocal(viewModel.isLocal(), viewModel.details.value?.localVersion)
        startActivity(builder.intent)
    }

    override fun onChapterAction(chapter: Chapter, checked: Boolean, binding: MutableLiveData<Boolean>) {
        viewModel.launchLoading(binding, Dispatchers.IO) { viewModel.selectChapter(chapter, checked) }
    }

    override fun onDownloadClick(chapter: Chapter, branch: Branch?) {
        val media = viewModel.details.value ?: return
        viewModel.downloadManager.enqueue(media, arrayListOf(LocalChapterBranch(LocalChapter.fromChapter(chapter), branch)))
        publish()
    }

    override fun onCancelDownloadClick(chapter: Chapter, branch: Branch?) {
        viewModel.downloadManager.cancel(viewModel.media.id, chapter.id, branch?.branchId)
        publish()
    }

    override fun onBranchClicked(branch: Branch, position: Int) {
        selectedBranch = if (selectedBranch?.branchId == branch.branchId) null else branch
        // The chosen branch stays opaque, the others are dimmed; with no choice all are opaque.
        viewModel.branchGroups.value?.forEach { it.selected = selectedBranch == null || it.branch?.branchId == selectedBranch?.branchId }
        branchAdapter.notifyItemRangeChanged(0, branchAdapter.itemCount)
        publish()
    }

    override fun onBranchNotifyClick(branch: Branch, loading: MutableLiveData<Boolean>, action: (Boolean) -> Unit) {
        viewModel.launchLoading(loading, Dispatchers.IO) { viewModel.setBranchNotify(branch, action) }
    }

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getRecyclerView(): RecyclerView = binding.recyclerView

    private companion object {
        /** Above the chapter list's own view types (one a delegate, from 0). */
        const val BRANCH_VIEW_TYPE = 100
    }
}
