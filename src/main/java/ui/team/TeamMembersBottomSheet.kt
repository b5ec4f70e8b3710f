/*
 * Shows a grid of users from the parent page's view model in a bottom sheet and opens a user's
 * profile when one is picked. While the view lifecycle is at least CREATED, each emission of the
 * members flow replaces the adapter's items. A toolbar tap asks the view model to reload. Picking
 * a user opens a profile screen and then dismisses the sheet; the other selection callbacks do
 * nothing.
 */
package ui.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navigation.getNavigator
import app.profile.ProfileFragment
import app.team.adapter.TeamAdapter
import app.ui.BaseBottomSheetFragment
import app.ui.binding.SheetListBinding
import app.util.RecyclerUtils
import app.util.ViewEffects
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.mangalib.lite.R

class TeamMembersBottomSheet : BaseBottomSheetFragment<SheetListBinding>(),
    MembersSheetView {

    /**
     * Scoped to the team page that shows this sheet, so the members list is the page's and
     * survives this sheet being recreated.
     */
    private val viewModel by viewModels<TeamViewModel>({ requireParentFragment() })

    /**
     * Lazy, so one adapter per fragment instance is kept and reattached if the view is recreated.
     */
    private val adapter by lazy { TeamAdapter(this, true) }

    /**
     * 95% of the screen height in pixels, e.g. 2000 px gives 1900; lazy because requireContext
     * only works once the fragment is attached.
     */
    private val maxHeight by lazy { (requireContext().resources.displayMetrics.heightPixels * 0.95f).toInt() }

    init {
        // Set in init so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Rounded)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        SheetListBinding.inflate(inflater, parent, false)

    override fun onViewBound(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?) {
        val binding = requireBinding()
        binding.toolbar.setTitle(getString(R.string.members))

        binding.toolbar.setOnClickListener { viewModel.loadTeamMembers(viewLifecycleOwner) }

        binding.recyclerView.apply {
            RecyclerUtils.fitColumns(this, ViewEffects.dpToPxInt(160))
            setPadding(ViewEffects.dpToPxInt(6), paddingTop, ViewEffects.dpToPxInt(6), paddingBottom)

            adapter = this@TeamMembersBottomSheet.adapter
            isNestedScrollingEnabled = true
        }

        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and no
        // stale binding is touched.
        val members = viewModel.members
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                members.collect {
                    adapter.items = it
                }
            }
        }
    }

    fun onDismissed() {}

    override val customHeight get() = maxHeight

    override fun isFullScreen() = true

    /**
     * Opens fully expanded instead of stopping at a collapsed peek height.
     */
    override val collapsedState get() = BottomSheetBehavior.STATE_EXPANDED

    override fun onNothingSelected() {}

    override fun onMediaSelected(media: Media) {}

    override fun onChapterOpened(media: Media, chapter: Chapter) {}

    override fun onTeamSelected(team: Team) {}

    override fun onUserSelected(user: LibUser) {
        val navigator = getNavigator(requireActivity())
        // The key is per user, e.g. id 42 gives "profile_42".
        val key = "profile_" + user.id
        navigator.open(FragmentScreen(key, false, { ProfileFragment.newInstance(user) }))

        dismiss()
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
