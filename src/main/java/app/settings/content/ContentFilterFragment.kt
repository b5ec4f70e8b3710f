/*
 * Builds a content-filter screen in code around the inflated layout: a pinned toolbar, a
 * RecyclerView fed by FilterAdapter, and a bottom bar holding one button. Data flows one way from
 * ContentFilterViewModel. Filters replace the adapter items, loadingState toggles the bottom bar,
 * errors become toasts, and each save result shows a toast and asks nested SourceListener
 * fragments to refresh. The bottomBar field must be assigned before the loadingState observer is
 * registered, because setLoading reads it.
 */
package app.settings.content

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.injection.generated.ClickHandler
import app.review.DispatchClickListener
import app.ui.BaseFragment
import app.ui.decoration.DividerDecoration
import app.ui.binding.FragmentListWithAppbarBinding
import app.util.animateOnTouch
import app.util.bindButtonState
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import app.util.ToastUtils.showFragmentToast
import ru.zenvavo.ui.main.MainActivity.Companion.getMainActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import filters.FilterAdapter
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.Toast
import ru.zenvavo.ui.main.MainActivity
import ru.mangalib.lite.R
import ui.util.SourceListener

class ContentFilterFragment : BaseFragment<FragmentListWithAppbarBinding>() {
    /**
     * Scoped to this fragment, so the view model and its pending channel items survive view
     * recreation.
     */
    val viewModel: ContentFilterViewModel by viewModels()

    /**
     * Created on first access, which happens in onBindingCreated, so requireActivity runs only
     * while attached. It belongs to the fragment, not the view, so a recreated view reuses the
     * same adapter.
     */
    private val adapter by lazy {
        FilterAdapter(requireActivity())
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentListWithAppbarBinding = FragmentListWithAppbarBinding.inflate(
        inflater, container
    )

    override fun onBindingCreated(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) {
        val binding = binding!!
        // Moves the toolbar below the status bar by copying the top system-bar inset into its top
        // margin.
        addInsetsListener(
            binding.root,
            WindowInsetsCompat.Type.systemBars(),
        ) { _, ins, _ ->
            binding.layoutToolbar.updateLayoutParams<MarginLayoutParams> {
                topMargin = ins.top
            }
        }

        binding.layoutToolbar.updateLayoutParams<AppBarLayout.LayoutParams> {
            // Clearing the scroll flags keeps the toolbar pinned instead of scrolling away with
            // the list.
            scrollFlags = 0
        }
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_home_up_indicator)
            setNavigationIconTint(requireContext().resolveThemeAttr(R.attr.textColor))
            setNavigationOnClickListener(DispatchClickListener(5, this@ContentFilterFragment))
            title = getString(R.string.content_filter)
        }

        // Pull-to-refresh is turned off; the list changes only through the filters flow.
        binding.swipeRefreshLayout.isEnabled = false

        // Starts hidden and becomes visible only when loadingState reports false.
        bottomBar = FrameLayout(requireContext()).apply {
            addView(
                MaterialButton(requireContext(), null).apply {
                    backgroundTintList = ColorStateList.valueOf(
                        requireContext().resolveThemeAttr(
                            R.attr.colorButtonLight
                        )
                    )
                    strokeColor = ColorStateList.valueOf(
                        requireContext().resolveThemeAttr(
                            R.attr.colorButtonStroke
                        )
                    )
                    iconTint = ColorStateList.valueOf(
                        requireContext().resolveThemeAttr(
                            R.attr.textColor
                        )
                    )
                    stateListAnimator = null
                    rippleColor = null
                    letterSpacing = 0f
                    strokeWidth = 1.dpToPxInt()
                    // Zero insets make the 32dp layout height the button's visible height, with no
                    // extra Material touch-inset area.
                    insetBottom = 0
                    insetTop = 0
                    isAllCaps = false
                    text = getString(R.string.save)
                    cornerRadius = 6.dpToPxInt()
                    setPadding(
                        14.dpToPxInt(),
                        paddingTop,
                        14.dpToPxInt(),
                        paddingBottom
                    )
                    animateOnTouch(0.97f)
                    bindButtonState(
                        viewModel.loading,
                        this@ContentFilterFragment,
                        replaceRippleAlpha = true
                    )
                    setOnClickListener(ClickHandler(5, this@ContentFilterFragment))
                },
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 32.dpToPxInt()
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = 12.dpToPxInt()
                    marginEnd = 12.dpToPxInt()
                }
            )
            // Default FrameLayout gravity puts this 1dp full-width line at the top edge of the
            // bar, separating it from the list.
            addView(
                View(requireContext()).apply {
                    setBackgroundColor(
                        requireContext().resolveThemeAttr(R.attr.dividerColor)
                    )
                },
                ViewGroup.LayoutParams.MATCH_PARENT, 1.dpToPxInt()
            )
            setBackgroundColor(
                requireContext().resolveThemeAttr(R.attr.colorForeground)
            )
            isVisible = false
        }
        // Anchored to the bottom of the root CoordinatorLayout at 56dp tall, overlapping the list
        // rather than pushing it up.
        binding.rootView.addView(
            bottomBar,
            CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 56.dpToPxInt()
            ).apply {
                gravity = Gravity.BOTTOM
            }
        )

        // The 68dp bottom padding is the 56dp bar plus 12dp, so the last item can scroll clear of
        // the bar.
        binding.recyclerView.setPadding(
            0, 12.dpToPxInt(),
            0, 68.dpToPxInt()
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Without an animator, whole-list replacements from the filters flow redraw without
            // change animations.
            itemAnimator = null
            setHasFixedSize(true)
            addItemDecoration(DividerDecoration(requireContext(), R.drawable.divider_small))
            adapter = this@ContentFilterFragment.adapter
        }

        // Each loading value toggles the bottom bar through setLoading.
        viewModel.loadingState.observe(viewLifecycleOwner, ::setLoading)

        // Collection runs until the view is destroyed. Because receiveAsFlow reads a channel, each
        // error is consumed once and is not replayed to a recreated view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.errors.receiveAsFlow().collect {
                    this@ContentFilterFragment.showFragmentToast(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.saveResults.receiveAsFlow().collect {
                    // Each save result produces the same fixed notice, whatever value was
                    // received.
                    val toast = Toast(
                        2,
                        "Фильтр обновлён.\nИзменения вступят в силу в течение 10-20 минут.",
                    )
                    this@ContentFilterFragment.showFragmentToast(toast)
                    // Ask every nested source screen to reload with the new filter
                    this@ContentFilterFragment.getMainActivity()
                        ?.supportFragmentManager
                        ?.fragments
                        ?.forEach { fragment ->
                            fragment.childFragmentManager.fragments.forEach { child ->
                                (child as? SourceListener)?.refresh()
                            }
                        }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each emission replaces the adapter's whole item list.
                viewModel.filters.collect {
                    adapter.items = it
                }
            }
        }
    }

    /**
     * Assigned in onBindingCreated. Calling setLoading before that would throw an
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomBar: FrameLayout

    private fun setLoading(value: Boolean) {
        // Shows the save bar only when not loading. For example, true hides it and false shows it.
        bottomBar.isVisible = value.not()
    }
}
