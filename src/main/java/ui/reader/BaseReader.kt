/*
 * Base fragment for reader screens, sharing the activity's ReaderViewModel and handing
 * instance-state save and restore to it. In onCreateView it collects the chapter loader's pages
 * and passes each list with a UI state to the subclass's showPages. A UI state parcelled in the
 * saved bundle is used only for the first emission, and only if it has a chapter; otherwise the
 * view model's current state is used. Subclasses supply page lookup, comment saving and rendering.
 */
package ui.reader

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle.State as LifecycleState
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.reader.ReaderViewModel
import app.reader.adapter.ReaderItem
import app.ui.BaseFragment
import kotlinx.coroutines.launch
import manga.MangaPage
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.ui.reader.ReaderActivity
import ru.zenvavo.ui.reader.ReaderUIState

abstract class BaseReader<T : ViewBinding> : BaseFragment<T>() {

    /**
     * Scoped to the activity, so every reader fragment in it shares one view model.
     */
    val viewModel by activityViewModels<ReaderViewModel>()

    val readerActivity by lazy { requireActivity() as ReaderActivity }

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a saved bundle there is nothing to restore.
        if (savedInstanceState == null) {
            return
        }
        viewModel.onRestoreState(savedInstanceState)
    }

    open fun trySaveComment(position: Int) {
        // A successful save sets this flag, so later calls return early while it stays set.
        if (viewModel.isRestoring) {
            return
        }
        viewModel.comment?.let {
            if (saveComment(it, position)) {
                viewModel.isRestoring = true
            }
        }
    }

    /**
     * Bundle content comes only from the view model; super is not called.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        viewModel.onSaveState(outState)
    }

    abstract fun findPageIndex(position: Int, pageId: Long): Int

    abstract fun saveComment(comment: Comment?, position: Int): Boolean

    abstract val uriFlow: Pair<MangaPage, Uri>?

    abstract fun showPages(pages: List<ReaderItem>?, state: ReaderUIState?)

    open fun onBeforeRender() = Unit

    open fun onAfterRender() = Unit

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        var savedState: ReaderUIState? = savedInstanceState?.let { bundle ->
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("ru.zenvavo.reader.state", ReaderUIState::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("ru.zenvavo.reader.state") as? ReaderUIState
            }
        }
        val pages = viewModel.chapterLoader.pages
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection runs while the view is at least CREATED and restarts if it falls below
            // and comes back.
            owner.repeatOnLifecycle(LifecycleState.CREATED) {
                pages.collect {
                    val state = savedState
                    // The restored state is used once, and only if it carries a chapter
                    showPages(it, if (state == null || state.chapter == null) viewModel.uiState.value else state)
                    // Cleared after the first emission, so later page lists always use the live UI
                    // state.
                    savedState = null
                }
            }
        }
        // The view itself comes from BaseFragment; this override only adds the page collection.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
