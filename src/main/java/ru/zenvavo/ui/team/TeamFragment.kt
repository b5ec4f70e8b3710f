/*
 * Builds a team page from the TeamViewModel. The header and toolbar are filled once, while the
 * counters, members strip, subscribe state and toast messages follow the view model through
 * coroutines tied to the view's STARTED state. Selecting a tab swaps a TeamMediaListFragment or a
 * TeamUpdatesFragment into the child container. Member, title and chapter callbacks from
 * MembersSheetView lead to profile, preview or reader screens.
 */
package ru.zenvavo.ui.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navigation.findRouter
import app.navigation.getNavigator
import app.profile.ProfileFragment
import app.team.adapter.TeamAdapter
import app.ui.BaseFragment
import app.ui.binding.FragmentTeamBinding
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.tabs.TabLayout
import images.ImageLoader
import kotlinx.coroutines.launch
import ru.mangalib.lite.R
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.reader.ReaderActivity
import screens.Screens
import ui.team.ContentClickListener
import ui.team.LikesClickListener
import ui.team.MembersSheetView
import ui.team.SubscribersClickListener
import ui.team.TeamMediaListFragment
import ui.team.TeamMembersBottomSheet
import ui.team.TeamUpdatesFragment
import ui.team.TeamViewModel
import ru.zenvavo.ui.team.adapter.TeamItem
import ui.team.TitleClickListener

/**
 * A team's page: its header with the counters, the members strip and subscribe, and two tabs,
 * its titles and its latest chapters. The tabs and the members sheet share this page's view model.
 */
class TeamFragment : BaseFragment<FragmentTeamBinding>(), MembersSheetView {

    private val viewModel: TeamViewModel by viewModels()

    /**
     * Lazy, so one adapter lives per fragment instance and is reused when the view is recreated.
     */
    private val membersAdapter by lazy { TeamAdapter(this, false) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentTeamBinding.inflate(inflater, container, false)

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val binding = binding!!
        val team = viewModel.team
        binding.toolbar.title = team.name
        binding.toolbar.setNavigationIcon(R.drawable.ic_home_up_indicator)
        binding.toolbar.setNavigationOnClickListener { findRouter().exit() }
        binding.textViewName.text = team.name
        ImageLoader.load(team.cover, binding.imageView)
        // The members strip runs across the page.
        binding.layoutTeam.recyclerView.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(requireContext(), androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        binding.layoutTeam.recyclerView.adapter = membersAdapter
        binding.buttonSubscribe.setOnClickListener { viewModel.subscribe() }

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.titles))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.chapters))
        // After a recreation the restored child may be the chapters page; tab 1 is selected before
        // the listener is added, so the tab strip matches without showTab replacing the restored
        // fragment.
        if (childFragmentManager.findFragmentById(R.id.fragmentContainerView) is TeamUpdatesFragment) binding.tabLayout.getTabAt(1)?.select()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // After a recreation the child fragment manager restores the shown tab itself.
        if (childFragmentManager.findFragmentById(R.id.fragmentContainerView) == null) showTab(0)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors run only while the view is at least STARTED and start again on each
            // return to STARTED, so the view is refreshed after coming back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The emitted value is ignored; bindCounters reads extendedTeam.value itself.
                launch { viewModel.extendedTeam.collect { bindCounters() } }
                // The strip ends with the tile that opens all members in the sheet.
                launch {
                    // ShowMore is appended only when some Member item has a user, so a list of
                    // placeholders stays as it is; three loaded members, for example, become four
                    // items ending in ShowMore(3). A null list leaves the adapter's items null.
                    viewModel.members.collect { members ->
                        val loaded = members?.any { (it as? TeamItem.Member)?.user != null } == true
                        membersAdapter.items = if (loaded) members!! + TeamItem.ShowMore(members.size) else members
                    }
                }
                launch {
                    // A null favourite shows the button unchecked.
                    viewModel.favourite.collect { binding.buttonSubscribe.isChecked = it?.isSubscribed == true }
                }
                launch {
                    // Each message becomes a short toast; this loop runs in its own coroutine so
                    // it does not hold up the collectors beside it.
                    for (message in viewModel.toasts) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // A subscription change also changes the counters.
        viewModel.favouriteEvents.observe(viewLifecycleOwner) { bindCounters() }
    }

    private fun showTab(position: Int) {
        // Position 0 gives the titles list and any other position the updates; a fresh fragment is
        // made each time, so the replaced page's state is not kept.
        val page: Fragment = if (position == 0) TeamMediaListFragment() else TeamUpdatesFragment()
        childFragmentManager.commit { replace(R.id.fragmentContainerView, page) }
    }

    /** Rows: titles, likes, content and subscribers; each shows its count, a click its label. */
    private fun bindCounters() {
        val binding = binding ?: return
        // Nothing is drawn until both the view and the extended team exist.
        val extended = viewModel.extendedTeam.value ?: return
        val rows = binding.layoutTeam
        val ranks = extended.ranks
        fun LinearLayout.show(index: Int, listener: (Int) -> android.view.View.OnClickListener) {
            // ranks is indexed by row, and a missing list or an entry past its end hides the row;
            // ranks with two entries, for example, shows titles and likes and hides content and
            // subscribers.
            val count = ranks?.getOrNull(index)?.first
            isVisible = count != null
            if (count == null) return
            // The count goes into the row's first child when it is a TextView, otherwise into a
            // new TextView appended to the row.
            val text = getChildAt(0) as? TextView ?: TextView(context).also { addView(it) }
            text.text = count.toString()
            setOnClickListener(listener(count))
        }
        rows.linearLayoutTitles.show(0) { TitleClickListener(this, it, extended, rows) }
        rows.linearLayoutLikes.show(1) { LikesClickListener(this, it, extended, rows) }
        rows.linearLayoutContent.show(2) { ContentClickListener(this, it, extended, rows) }
        rows.linearLayoutSubscribers.show(3) { SubscribersClickListener(this, it, extended, rows) }
    }

    /** Loads the page again. */
    fun reload() {
        viewModel.reload()
    }

    /** The members strip's "show more" opens all members in a sheet. */
    override fun onNothingSelected() {
        // The sheet is shown through childFragmentManager under the "members" tag.
        TeamMembersBottomSheet().show(childFragmentManager, "members")
    }

    override fun onUserSelected(user: LibUser) {
        // The screen key carries the user id, so each user's profile gets its own key.
        getNavigator(requireActivity()).open(FragmentScreen("profile_" + user.id, false, { ProfileFragment.newInstance(user) }))
    }

    override fun onMediaSelected(media: Media) {
        findRouter().navigateTo(Screens.previewScreen(media))
    }

    override fun onChapterOpened(media: Media, chapter: Chapter) {
        // When no launcher is found the chapter is not opened.
        ReaderActivity.findLauncher(this)?.launch(ReaderActivity.IntentBuilder(requireContext(), media).apply { putChapter(chapter) })
    }

    /** This page is the team's own. */
    override fun onTeamSelected(team: Team) = Unit

    companion object {
        /** The view model reads the team from the "team" argument. */
        @JvmStatic
        fun newInstance(team: Team) = TeamFragment().apply {
            arguments = Bundle().apply { putParcelable("team", team) }
        }
    }
}
