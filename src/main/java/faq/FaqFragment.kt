/*
 * Hosts the FAQ screen: a toolbar, a progress indicator and a child container where category,
 * article-list and article-content fragments are stacked. Navigation events from child screens
 * arrive through onNavigationItem, which may start a load in the shared view model, pushes a child
 * fragment onto the back stack and pushes a title onto viewModel.pendingVotes. handleBack reverses
 * both stacks together, so the child back-stack depth and pendingVotes are expected to stay in
 * step. The toolbar title always shows the top of pendingVotes, falling back to the FAQ string
 * when it is empty.
 */
package faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.BaseFragment
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import com.google.android.gms.internal.measurement.z0_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.CircularProgressIndicator
import databinding.UiState
import app.feed.adapter.FeedItem
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.mangalib.lite.R
import ru.zenvavo.client.model.Toast
import app.util.ThemeUtils
import app.util.ToastUtils.showFragmentToast

class FaqFragment : BaseFragment<UiState>(), FaqListener {

    val viewModel by viewModels<FaqViewModel>()
    private val mainFragment = lazy { FaqMainFragment() }

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = with(binding!!) {
        addInsetsListener(root, WindowInsetsCompat.Type.systemBars()) { _, insets, _ ->
            toolbar.updatePadding(top = insets.top)
        }

        toolbar.setNavigationIcon(R.drawable.ic_home_up_indicator)
        toolbar.setNavigationIconTint(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor))

        toolbar.setNavigationOnClickListener {
            handleBack()
        }
        // An empty title stack means no navigation has happened in this view model's lifetime, so
        // the main list is installed; otherwise only the title is restored.
        if (viewModel.pendingVotes.isEmpty()) {
            childFragmentManager.commit { replace(R.id.fragmentContainerView, mainFragment.value, "faq_main") }
        } else {
            updateTitle()
        }

        // Toasts are collected while the fragment's view is at least CREATED
        val toastFlow = viewModel.articleChannel.receiveAsFlow()
        // Launched in the view lifecycle's scope, so collection stops when the view is destroyed;
        // a channel-backed flow hands each message to one collector only once.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                toastFlow.collect { message ->
                    if (message is Toast) this@FaqFragment.showFragmentToast(message)
                }
            }
        }

        // The same loadingState is passed to launchLoading in onNavigationItem, so article loads
        // drive this indicator.
        viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
            progressBar.isVisible = loading
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): UiState {
        val view = inflater.inflate(R.layout.fragment_faq, container, false)
        // missingId moves forward only after each lookup returns non-null, so on failure it names
        // the first view that was missing and the exception reports that resource name.
        var missingId = R.id.appbar
        if (z0_2.G<AppBarLayout>(R.id.appbar, view) != null) {
            missingId = R.id.fragmentContainerView
            if (z0_2.G<FrameLayout>(R.id.fragmentContainerView, view) != null) {
                missingId = R.id.layout_path
                if (z0_2.G<LinearLayout>(R.id.layout_path, view) != null) {
                    missingId = R.id.progressBar
                    val progressBar = z0_2.G<CircularProgressIndicator>(R.id.progressBar, view)
                    if (progressBar != null) {
                        missingId = R.id.toolbar
                        val toolbar = z0_2.G<MaterialToolbar>(R.id.toolbar, view)
                        if (toolbar != null) {
                            return UiState(view as CoordinatorLayout, progressBar, toolbar)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun updateTitle() {
        // An article pushes an empty string, and lastOrNull returns it rather than null, so the
        // title becomes blank instead of the FAQ fallback. For example, the stack ["Account", ""]
        // shows no title, and after one back it shows "Account".
        binding!!.toolbar.title = viewModel.pendingVotes.lastOrNull() ?: getString(R.string.faq)
    }

    /**
     * Returns true in both branches. Popping a child also drops the top title and cancels any load
     * still running, keeping pendingVotes in step with the back stack.
     */
    override fun handleBack(): Boolean {
        val fragmentManager = childFragmentManager
        return if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            if (viewModel.pendingVotes.isNotEmpty()) viewModel.pendingVotes.removeAt(viewModel.pendingVotes.lastIndex)
            viewModel.job?.cancel()
            updateTitle()
            true
        } else {
            super.handleBack()
            true
        }
    }

    override fun onNavigationItem(item: FeedItem) {
        when (item) {
            is FeedItem.CategoryItem -> {
                // The load is skipped when loadingState3 already holds this category id as its
                // first value. Otherwise the old results are cleared first so the new list never
                // shows stale data.
                if (viewModel.loadingState3.value?.first != item.id) {
                    viewModel.loadingState3.value = null
                    viewModel.votingState.value = null
                    val faqViewModel = viewModel
                    // The job is kept so that handleBack can cancel it if the user leaves before
                    // loading finishes.
                    faqViewModel.job = faqViewModel.launchLoading(faqViewModel.loadingState, Dispatchers.Default, CoroutineStart.DEFAULT) {
                        with(LoadArticlesCoroutine2(faqViewModel, item.id)) { load() }
                    }
                }
                addFragment(FAQArticlesFragment(), "faq_articles_${item.id}")
                viewModel.pendingVotes.add(item.name)
            }
            is FeedItem.PostItem -> {
                val slug = item.text
                addFragment(FAQContentFragment().apply { arguments = bundleOf("articleSlug" to slug) }, "faq_article_${item.id}")
                viewModel.pendingVotes.add("")
            }
            else -> return
        }
        updateTitle()
    }

    /**
     * The four animations are the enter, exit, pop-enter and pop-exit animations, in that order.
     */
    fun addFragment(fragment: BaseFragment<*>, tag: String) = childFragmentManager.commit {
        setCustomAnimations(
            R.anim.slide_in_right_ext,
            R.anim.slide_out_left_ext,
            R.anim.slide_in_left_ext,
            R.anim.slide_out_right_ext
        )
        // add keeps the previous fragment under the new one, and addToBackStack with the same tag
        // lets handleBack pop it.
        add(R.id.fragmentContainerView, fragment, tag)
        addToBackStack(tag)
    }
}
