/*
 * Shows a list of similar media in a fragment with a toolbar and pull-to-refresh, backed by
 * SimilarViewModel. The view model's uiState flow replaces the adapter's items, its loadingState
 * LiveData stops the refresh spinner, and its events channel delivers toasts. Tapping a media card
 * opens a preview screen through the router. A vote is passed to the view model only when the user
 * is signed in. Many of the interface callbacks are left empty here.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.details.DetailsPresenter
import app.navigation.findRouter
import persons.CastSection.PersonRole
import app.ui.ItemBinder
import app.ui.adapter2.StateLoadingBindingFactory
import app.ui.adapter2.DownloadItemMatcher
import app.ui.adapter2.FragmentBinderFactory
import app.ui.adapter2.ItemBinderInflater
import app.ui.adapter2.ParentRootInflater
import app.ui.adapter2.StatsItemMatcher
import app.ui.binding.FragmentListWithAppbarBinding
import app.ui.decoration.DividerDecoration
import app.ui3.showAuthRequired
import app.util.resolveThemeAttr
import app.util.ToastUtils
import ru.zenvavo.client.model.Toast
import kotlinx.coroutines.Dispatchers
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.filter.IndependentFilter
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.team.Team
import ui.preview.PreviewFragment
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import ru.zenvavo.ui.preview.details.adapter.DetailsItemDiffCallback
import ru.zenvavo.ui.preview.details.adapter.EmptyBinder
import ru.zenvavo.ui.preview.details.adapter.MediaCardDelegate
import ru.zenvavo.ui.preview.person.Person
import ru.mangalib.lite.R

class SimilarFragment : BaseHiltFragment<ViewBinding>(), DetailsPresenter, ItemBinder {

    private val viewModel: SimilarViewModel by viewModels()
    /**
     * AsyncListDifferDelegationAdapter compares each new list against the old one with
     * DetailsItemDiffCallback off the main thread, so onBindingCreated only has to assign items.
     * MediaCardDelegate is handed this fragment, so it can call the presenter methods below.
     */
    private val similarAdapter = AsyncListDifferDelegationAdapter<DetailsItem>(
        DetailsItemDiffCallback(),
        adapterDelegateViewBinding(
            ItemBinderInflater,
            DownloadItemMatcher(),
            FragmentBinderFactory,
            MediaCardDelegate(this@SimilarFragment)
        ),
        adapterDelegateViewBinding(
            StateLoadingBindingFactory,
            StatsItemMatcher(),
            ParentRootInflater,
            EmptyBinder
        )
    )

    override fun onFilterClick(filter: IndependentFilter) {}

    override fun attachRecyclerView(recyclerView: RecyclerView?) {}

    override fun onTeamClick(team: Team) {}

    override fun onPersonsClick(role: PersonRole) {}

    override fun onMediaClick(media: Media) {
        // The screen key embeds the media id, so media 42 gets the key "preview_42". The lambda
        // builds the PreviewFragment only when the router needs it.
        findRouter(this).navigateTo(
            FragmentScreen("preview_${media.id}", false) { PreviewFragment.newInstance(media) }
        )
    }

    override fun onPersonClick(person: Person) {}

    override fun onTitleClick(title: String) {}

    override fun onActionClick() {}

    override fun onSecondaryActionClick() {}

    /**
     * The four animations are, in order, enter, exit, pop enter and pop exit. Forward navigation
     * slides in from the right, and going back reverses the motion.
     */
    override fun bind(screen: FragmentScreen, transaction: FragmentTransaction) {
        transaction.setCustomAnimations(
            R.anim.slide_in_right_ext,
            R.anim.slide_out_left_ext,
            R.anim.slide_in_left_ext,
            R.anim.slide_out_right_ext
        )
    }

    override fun unbind() {}

    override fun onVoteClick(
        mediaId: Long,
        voteValue: Int,
        onVoted: (VoteData) -> Unit
    ) {
        // Voting needs a signed-in user
        if (!viewModel.authManager.isAuthorized()) {
            // The method returns before reaching the view model, so onVoted is never invoked for a
            // signed-out user.
            parentFragmentManager.showAuthRequired()
            return
        }
        val model = viewModel
        // voteSimilar runs on Dispatchers.Default, off the main thread. It receives onVoted
        // directly, so the result is delivered by the view model code.
        model.launchInViewModelScope(Dispatchers.Default) {
            model.voteSimilar(mediaId, voteValue, onVoted)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        return FragmentListWithAppbarBinding.inflate(inflater, container, false)
    }

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        with(binding as FragmentListWithAppbarBinding) {
            val flags = 7
            // Keep the toolbar below the top inset
            addInsetsListener(root, flags) { _, insets, _ ->
                val layoutToolbar = (binding as FragmentListWithAppbarBinding).layoutToolbar
                // Reassigning layoutParams makes the toolbar lay out again. Changing the margin on
                // the existing object alone would not. For example, a 24px top inset gives a 24px
                // top margin.
                val lastParams = layoutToolbar.layoutParams as ViewGroup.MarginLayoutParams
                lastParams.topMargin = insets.top
                layoutToolbar.layoutParams = lastParams
            }
            // The app bar, toolbar layout, root and swipe layout all use colorForeground, so they
            // draw as one surface.
            appBar.setBackgroundColor(
                requireContext().resolveThemeAttr(R.attr.colorForeground)
            )
            layoutToolbar.setBackgroundColor(
                requireContext().resolveThemeAttr(R.attr.colorForeground)
            )
            root.setBackgroundColor(
                requireContext().resolveThemeAttr(R.attr.colorForeground)
            )
            toolbar.apply {
                setNavigationIcon(R.drawable.ic_home_up_indicator)
                setNavigationIconTint(
                    requireContext().resolveThemeAttr(R.attr.textColor)
                )
                // activity!! throws if this listener fires after the fragment has been detached.
                setNavigationOnClickListener { activity!!.onBackPressed() }
                setTitle(R.string.similar)
            }
            val similarLayoutManager = LinearLayoutManager(requireContext())
            recyclerView.apply {
                layoutManager = similarLayoutManager
                adapter = similarAdapter
                // With no item animator, replacing the whole list does not animate the changed
                // rows.
                itemAnimator = null
                addItemDecoration(
                    DividerDecoration(
                        requireContext(),
                        R.drawable.divider_middle
                    )
                )
            }
            swipeRefreshLayout.apply {
                val themeBackground = requireContext().resolveThemeAttr(R.attr.colorForeground)
                setBackgroundColor(themeBackground)
                setProgressBackgroundColorSchemeColor(
                    requireContext().resolveThemeAttr(R.attr.colorBackgroundFloating)
                )
                setColorSchemeColors(
                    requireContext().resolveThemeAttr(R.attr.colorPrimary)
                )
                // A pull starts refreshMedia. The spinner is cleared by the loadingState observer
                // below, not here.
                setOnRefreshListener {
                    viewModel.refreshMedia()
                }
            }.also { swipe ->
                viewModel.loadingState.observe(viewLifecycleOwner, Observer {
                    // Only a false value is acted on. A true value is ignored because the widget
                    // already shows its spinner after the user's pull.
                    if (!it) {
                        swipe.isRefreshing = false
                    }
                })
            }
            val uiState = viewModel.uiState
            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                // Collecting at CREATED keeps the list updated whenever the view exists, including
                // while the fragment is stopped.
                owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    uiState.collect {
                        similarAdapter.items = it
                    }
                }
            }
            // receiveAsFlow consumes each event from the channel, so a given toast is shown at
            // most once.
            val events = viewModel.events.receiveAsFlow()
            owner.lifecycleScope.launch {
                // Events are collected only while the view is at least STARTED, so toasts appear
                // only while the screen is visible.
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    events.collect {
                        // Events other than Toast are received and dropped.
                        if (it is Toast) ToastUtils.showFragmentToast(this@SimilarFragment, it)
                    }
                }
            }
        }
    }

}
