/*
 * Reacts to tab changes on the bookmarks screen, where tab 0 is the all-items tab and tab n shows
 * folders[n - 1].
 */
package app.bookmarks

import com.google.android.material.tabs.TabLayout
import app.databinding.FragmentBookmarksBinding
import base.RecyclerViewOwner
import ru.zenvavo.client.model.media.Folder
import ru.mangalib.lite.R

class TabSelectionListener(
    private val folders: List<Folder>,
    private val searchView: FragmentBookmarksBinding,
    private val fragment: BookmarksFragment
) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (tab != null) {
            val adapter = fragment.pageAdapter
            // Only pages that own a recycler view are scrolled back to the top.
            if (adapter.getFragment(tab.position) is RecyclerViewOwner) {
                (adapter.getFragment(tab.position) as RecyclerViewOwner).recyclerView.scrollToPosition(
                    0
                )
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The position comes from the tab layout, not from the tab argument.
        val position = searchView.tabLayout.selectedTabPosition
        // An index of -1 at tab 0, or any index past the list, gives null. Position 2 gives
        // folders[1].
        val folder = folders.getOrNull(position - 1)
        searchView.searchView.queryHint =
            fragment.getString(
                R.string.search_in,
                if (searchView.tabLayout.selectedTabPosition == 0) "Все" else folder?.name
            )
        // Tab 0 stores 0. Any other tab stores its folder's id, or 1 if no folder is found.
        fragment.viewModel.selectedSortIndex = if (searchView.tabLayout.selectedTabPosition == 0) 0
        else folder?.folderId ?: 1
    }
}
