/*
 * Shows a team's updates list in a RecyclerView, sharing the TeamViewModel owned by the parent
 * fragment. An endless-scroll listener asks the view model for further pages. A lifecycle-bound
 * collector pushes each emitted item list into the adapter. Adapter callbacks either open a
 * chapter in the reader or go to a media preview through the parent fragment's router, and other
 * selections are ignored.
 */
package ui.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.navigation.findRouter
import app.team.adapter.TeamAdapter
import app.ui.BaseFragment
import app.ui.binding.RecyclerItemBinding
import app.ui.decoration.DividerDecoration
import app.util.resolveThemeAttr
import app.util.RecyclerUtils
import com.github.terrakok.cicerone.androidx.FragmentScreen
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.reader.ReaderActivity
import ru.mangalib.lite.R
import ui.preview.PreviewFragment
import ui.util.EndlessScrollListener

class TeamUpdatesFragment : BaseFragment<ViewBinding>(), MembersSheetView {

    /**
     * Scoped to the parent fragment so sibling tabs share one TeamViewModel; requireParentFragment
     * throws if this fragment is not nested.
     */
    private val viewModel: TeamViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val adapter by lazy { TeamAdapter(this, false) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        RecyclerItemBinding.inflate(inflater, container)

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // createBinding always inflates a RecyclerItemBinding, so this cast holds.
        val binding = binding as RecyclerItemBinding
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        val backgroundColor = requireContext().resolveThemeAttr(R.attr.colorForeground)
        binding.recyclerView.run {
            setBackgroundColor(backgroundColor)
            setHasFixedSize(true)
            isNestedScrollingEnabled = true
            adapter = this@TeamUpdatesFragment.adapter

            // The cast relies on the LinearLayoutManager set just above.
            addOnScrollListener(object : EndlessScrollListener(this.layoutManager as LinearLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    val viewModel = viewModel
                    // No request is made once the view model reports no further page.
                    if (viewModel.hasNextPage.value) {
                        // start the next page only when no page is loading yet
                        val job = viewModel.loadMoreJob
                        if (job == null || !job.isActive) {
                            viewModel.loadUpdatesNextPage()
                        }
                    }
                }
            })
            addItemDecoration(DividerDecoration(requireContext(), resId = R.drawable.divider_middle))
        }

        val updates = viewModel.teamItems
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection restarts whenever the view lifecycle reaches CREATED again and stops when
            // it drops below it.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                updates.collect { list ->
                    adapter.setItems(list) {
                        // Scrolls to the top only when the first page is applied, such as after a
                        // refresh, and not while later pages are appended; hasBinding covers the
                        // view being gone when the callback runs.
                        if (viewModel.updatesPage == FIRST_PAGE && hasBinding()) {
                            RecyclerUtils.scrollToTop((this@TeamUpdatesFragment.binding as RecyclerItemBinding).recyclerView)
                        }
                    }
                }
            }
        }
    }

    override fun onChapterOpened(media: Media, chapter: Chapter) {
        val launcher = ReaderActivity.findLauncher(this)
        // Nothing happens when no launcher is found.
        if (launcher != null) {
            val builder = ReaderActivity.IntentBuilder(requireContext(), media)
            builder.putChapter(chapter)
            // The branch extra is added only when the chapter has exactly one branch; a null list
            // or several branches leave it out.
            val branch = chapter.branches?.singleOrNull()
            if (branch != null) {
                builder.intent.putExtra("ru.zenvavo.reader.branch", branch)
            }
            launcher.launch(builder)
        }
    }

    override fun onMediaSelected(media: Media) {
        val router = requireParentFragment().findRouter()
        // The key comes from the media id, so media 42 gives preview_42.
        val key = "preview_" + media.id
        router.navigateTo(FragmentScreen(key, false) { PreviewFragment.newInstance(media) })
    }

    override fun onNothingSelected() {
        // ignore
    }

    override fun onUserSelected(user: LibUser) {
        // ignore
    }

    override fun onTeamSelected(team: Team) {
        // ignore
    }

    private companion object {
        private const val FIRST_PAGE = 1
    }
}
