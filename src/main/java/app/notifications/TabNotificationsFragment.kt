/*
 * Shows one notification tab's list inside the parent fragment's pager, using the parent's
 * NotificationsViewModel so every tab reads the same tab state. The tabId argument picks the entry
 * in viewModel.tabs. When the view is created, the first visit loads the tab, a swipe refresh
 * reloads it with true, and the tab's content flow feeds the adapter. The formatter is created for
 * each view and cleared when the view is destroyed.
 */
package app.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BaseFragment
import app.ui.binding.FragmentListBinding
import app.ui.decoration.DividerDecoration
import app.util.ThemeUtils
import app.util.dpToPxInt
import kotlinx.coroutines.launch
import notification.ui.NotificationsAdapter
import richtext.RichTextFormatter
import ru.mangalib.lite.R
import ui.util.BackPressHandler

class TabNotificationsFragment : BaseFragment<FragmentListBinding>() {
    /**
     * Scoped to the parent fragment, so the view model outlives each tab fragment.
     */
    private val viewModel by viewModels<NotificationsViewModel>(ownerProducer = ::parentOwner)

    private var progressHelper: RichTextFormatter? = null
    private val tabId by lazy { requireArguments().getInt("tabId") }
    /**
     * The formatter must already be set on first access, which happens in onBindingCreated. The
     * parent must implement both ItemActionListener and BackPressHandler, or the casts throw.
     */
    private val adapter by lazy { NotificationsAdapter(parentOwner() as ItemActionListener, parentOwner() as BackPressHandler, progressHelper!!) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentListBinding.inflate(inflater, container)

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val binding = binding!!
        progressHelper = RichTextFormatter(requireContext())
        val tab = viewModel.tabs[tabId]
        // The loaded flag is set before loading, so recreating the view never triggers a second
        // initial load.
        if (!tab.loaded) {
            tab.loaded = true; tab.loadTab(false)
        }
        binding.swipeRefreshLayout.run {
            val backgroundColor = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorBackgroundFloating)
            setProgressBackgroundColorSchemeColor(backgroundColor)
            val primaryColor = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorPrimary)
            setColorSchemeColors(primaryColor)
            setOnRefreshListener { viewModel.tabs[tabId].loadTab(true) }
        }
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            // With clipToPadding off, the last item can scroll into the 12dp bottom padding.
            setPadding(0, paddingTop, 0, 12.dpToPxInt)
            clipToPadding = false
            addItemDecoration(DividerDecoration(requireContext(), R.drawable.divider_middle))
            itemAnimator?.run {
                addDuration = 40
                changeDuration = 40
                moveDuration = 20
                removeDuration = 20
            }

            adapter = this@TabNotificationsFragment.adapter
        }
        tab.visible.observe(viewLifecycleOwner) {
            // A tab that becomes invisible stops its refresh spinner.
            if (!it) this.binding?.swipeRefreshLayout?.isRefreshing = false
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts whenever the view lifecycle reaches CREATED again and stops when
            // the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                tab.content.collect(adapter::submitItems)
            }
        }
    }

    /** The NotificationsFragment holding the pager of tabs. */
    private fun parentOwner() = requireParentFragment()

    override fun onDestroyView() {
        super.onDestroyView()
        progressHelper = null
    }
}
