/*
 * Shows a media item's details as a RecyclerView list fed by the parent fragment's
 * PreviewViewModel, and handles the row actions the adapter reports through the DetailsPresenter
 * callbacks. Navigation uses the router found from the parent fragment. Votes and franchise
 * loading run in the view model's scope on the Default dispatcher, and onActionClick edits the
 * shared items flow directly. An HtmlConverter created in onBindingCreated is handed to the
 * adapter. A touch listener stops the list's scroll on the next finger-down after
 * attachRecyclerView has stored a list.
 */
package app.details

import ru.zenvavo.ui.team.TeamFragment
import app.base.SimilarFragment
import androidx.viewbinding.ViewBinding
import app.navigation.findRouter
import app.ui.adapter2.DetailsAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui3.showAuthRequired
import app.ui.BaseFragment
import kotlinx.coroutines.Dispatchers
import app.ui.binding.RecyclerItemBinding
import app.html.spans.HtmlConverter
import app.transport.CallbackDispatcher
import com.github.terrakok.cicerone.androidx.FragmentScreen
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import preview.PreviewScreen
import person.viewmodel.PersonsSheetFragment
import persons.CastSection.PersonRole
import preview.PersonsSheetHost
import ui.preview.PreviewViewModel
import ru.zenvavo.client.model.filter.IndependentFilter
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.ui.main.MainActivity
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import ru.zenvavo.ui.preview.person.Person
import ru.mangalib.lite.R
import screens.Screens.searchScreen
import app.ui.search.PickerType
import content2.SourceTypes
import app.util.ThemeUtils
import app.util.dpToPxInt
import java.lang.reflect.Method

class DetailsFragment : BaseFragment<ViewBinding>(), DetailsPresenter {
    /**
     * The view model is scoped to the parent fragment, so its items and media outlive this
     * fragment's view and are shared with anything else scoped to that parent.
     */
    val viewModel: PreviewViewModel by viewModels<PreviewViewModel>(ownerProducer = { requireParentFragment() })
    private var sectionHelper: HtmlConverter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * The adapter is built on first access in onViewCreated; sectionHelper must already be set by
     * onBindingCreated, or the !! throws NullPointerException.
     */
    private val adapter: DetailsAdapter by lazy {
        DetailsAdapter(this, sectionHelper!!, this, viewModel.settings)
    }

    // RecyclerView.cancelScroll is not public, so it is reached through reflection.
    private val cancelScrollMethod: Method? by lazy {
        // getDeclaredMethod throws NoSuchMethodException if the method is absent. The only access
        // is inside a try, so that failure is caught and logged, and lazy tries again on the next
        // access.
        val method: Method = RecyclerView::class.java.getDeclaredMethod("cancelScroll")
        method.setAccessible(true)
        method
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!! as RecyclerItemBinding
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(requireContext())
        b.recyclerView.setLayoutManager(layoutManager)
        val recyclerView: RecyclerView = b.recyclerView
        // The other paddings are kept and only the bottom padding is replaced with 16dp.
        recyclerView.setPadding(
            recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), dpToPxInt(
                16
            )
        )
        // With no item animator, lists passed to setItems are shown without change animations.
        recyclerView.setItemAnimator(null)
        recyclerView.setNestedScrollingEnabled(true)
        recyclerView.setBackgroundColor(
            ThemeUtils.resolveThemeAttr(
                requireContext(),
                R.attr.colorForeground
            )
        )
        recyclerView.setAdapter(adapter)
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(recyclerView1: RecyclerView, ev: MotionEvent): Boolean {
                // On each finger-down after attachRecyclerView stored a list, the fragment's own list
                // stops its scroll. The stored reference only acts as a one-shot flag and is
                // cleared after use.
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (this@DetailsFragment.recyclerView != null) {
                        try {
                            cancelScrollMethod?.invoke(b.recyclerView)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        this@DetailsFragment.recyclerView = null
                    }
                }
                // Returning false never claims the gesture, so the list still scrolls and its rows
                // still receive the touch.
                return false
            }

            override fun onTouchEvent(recyclerView1: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })
        // This collection lives in the view's lifecycle scope, so it runs until this view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Every emission of items goes to adapter.setItems, including the list that
            // onActionClick writes.
            viewModel.items.collect(adapter::setItems)
        }
    }

    override fun onVoteClick(id: Long, value: Int, onVoted: (VoteData) -> Unit) {
        // Without a token, only the sign-in prompt is shown and no vote is sent.
        if (!viewModel.authManager.hasToken()) {
            parentFragmentManager.showAuthRequired()
            return
        }
        val u: PreviewViewModel = viewModel
        // The vote runs on Dispatchers.Default, and onVoted is passed to vote unchanged.
        u.launchInViewModelScope(Dispatchers.Default) { u.vote(id, value, onVoted) }
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        return RecyclerItemBinding.inflate(inflater, group)
    }

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        // The converter must exist before onViewCreated first touches the lazy adapter.
        sectionHelper = HtmlConverter(requireContext(), false)
    }

    override fun onBackPressed(): Boolean {
        // The cast throws ClassCastException if the parent fragment does not implement
        // PersonsSheetHost.
        return (requireParentFragment() as PersonsSheetHost).onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sectionHelper = null
    }

    override fun attachRecyclerView(recyclerView: RecyclerView?) {
        // The stored list serves only as the flag that the touch listener in onViewCreated reads
        // and clears.
        this.recyclerView = recyclerView
    }

    override fun onTeamClick(team: Team) {
        // Screen keys include the entity's ID, e.g. team 42 gives "team_42".
        findRouter(requireParentFragment()).navigateTo(
            FragmentScreen(
                "team_" + team.id, false, { TeamFragment.newInstance(team) }
            )
        )
    }

    override fun onPersonClick(person: Person) {
        findRouter(requireParentFragment())
            .navigateTo(FragmentScreen("person_" + person.model + "_" + person.slugUrl, false, CallbackDispatcher(13, person)))
    }

    override fun onMediaClick(media: Media) {
        val router = findRouter(requireParentFragment())
        val key = "preview_" + media.id
        router.navigateTo(
            FragmentScreen(
                key, false, PreviewScreen(media, 4, null)
            )
        )
    }

    override fun onSecondaryActionClick() {
        val router = findRouter(requireParentFragment())
        val media = viewModel.media
        router.navigateTo(
            FragmentScreen(
                "similar_" + media.id, false, {
                    // The media is read when the action is clicked and passed to SimilarFragment
                    // under the "media" key.
                    SimilarFragment().apply { arguments = Bundle().apply { putParcelable("media", media) } }
                }
            )
        )
    }

    override fun onTitleClick(title: String) {
        val requestId =
            "preview_media_" + viewModel.media.id
        // The listener is registered before navigating and uses the same request ID given to the
        // search screen, so a result sent back under that ID reaches SimilarResultListener; e.g.
        // media 7 gives "preview_media_7".
        findRouter(requireParentFragment()).setResultListener(requestId, SimilarResultListener(this))
        findRouter(requireParentFragment())
            .navigateTo(
                searchScreen(
                    PickerType.MEDIA,
                    requestId,
                    sourceType = SourceTypes.findSourceType(viewModel.media.source)
                )
            )
    }

    override fun onPersonsClick(type: PersonRole) {
        val args = Bundle()
        // Only the enum ordinal is passed, so reordering PersonRole changes what a given number
        // means to the sheet.
        args.putInt("personType", type.ordinal)
        val sheet = PersonsSheetFragment()
        sheet.arguments = args
        // The sheet is shown in the parent's child fragment manager, not in this fragment's own.
        sheet.show(requireParentFragment().childFragmentManager, "PersonsBottomSheet")
    }

    override fun onActionClick() {
        val u: PreviewViewModel = viewModel
        val messages = u.items
        // A trailing divider is replaced by the franchises header: [A, Divider] becomes [A,
        // FranchisesHeader], [A, B] becomes [A, B, FranchisesHeader], and an empty list becomes
        // [FranchisesHeader]. update reruns the lambda if the value changes concurrently, so the
        // lambda must have no side effects.
        messages.update { rows -> buildList {
            if (rows.lastOrNull() is DetailsItem.DividerItem) {
                addAll(rows.subList(0, rows.size - 1))
            } else {
                addAll(rows)
            }
            add(DetailsItem.FranchisesHeaderItem)
        } }
        // The header is already in the list when the franchise load starts.
        u.launchInViewModelScope(Dispatchers.Default) { u.loadFranchises() }
    }

    override fun onFilterClick(filter: IndependentFilter) {
        // An empty filterId is ignored, and so is a null MainActivity.
        if (filter.filterId.length > 0) {
            val activity: MainActivity? =
                MainActivity.getMainActivity(this)
            if (activity != null) {
                activity.navigationDelegate.applyCatalogFilters(
                    filters = arrayListOf(filter)
                )
            }
        }
    }
}
