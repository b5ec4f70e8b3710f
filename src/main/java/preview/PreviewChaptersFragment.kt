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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download3.MangaDownloadTask
import app.ui.BaseFragment
import app.ui.ScrollableScreen
import app.ui.binding.RecyclerItemBinding
import app.ui.chapters.ChapterListAdapter
import app.util.dpToPxInt
import branch.LocalChapterBranch
import com.google.android.material.appbar.AppBarLayout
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
 * cancel its download. Tapping a branch row lists only that branch's chapters, tapping it again
 * lists all.
 */
class PreviewChaptersFragment : BaseFragment<RecyclerItemBinding>(), ChapterActionCallback, ScrollableScreen {

    private val viewModel: PreviewViewModel by viewModels(ownerProducer = { requireParentFragment() })

    val chapterAdapter by lazy { ChapterListAdapter(this, this) }

    private var selectedBranch: Branch? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerItemBinding =
        RecyclerItemBinding.inflate(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = null
            adapter = chapterAdapter
            setPadding(paddingLeft, paddingTop, paddingRight, 64.dpToPxInt)
        }
        val chapters = viewModel.chapters
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                chapters.collect { publish() }
            }
        }
        // The bookmarked chapter comes with the details.
        viewModel.details.observe(viewLifecycleOwner) { publish() }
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
        publish()
    }

    override fun onBranchNotifyClick(branch: Branch, loading: MutableLiveData<Boolean>, action: (Boolean) -> Unit) {
        viewModel.launchLoading(loading, Dispatchers.IO) { viewModel.setBranchNotify(branch, action) }
    }

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getRecyclerView(): RecyclerView = binding.recyclerView
}
