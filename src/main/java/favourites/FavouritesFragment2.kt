/*
 * Shows one favourites tab in a grid. It takes its FavouritesDataSource from the parent fragment,
 * so every tab under that parent shares one source and its loaded state. The adapter, span lookup
 * and fixed item width are built lazily and handed to TabContentFragment through the overridden
 * members.
 */
package favourites

import app.adapter.PagesAdapter
import androidx.fragment.app.viewModels
import app.teamlist.TeamListAdapter
import app.ui3.GridSpanSizeLookup
import content.TabContentFragment
import app.ui.binding.FragmentListBinding

class FavouritesFragment2: TabContentFragment<FavouritesDataSource, Any>() {

    override fun createAdapter(): PagesAdapter<Any> {
        return adapter
    }

    override val fixedWidth: Int
        get() = itemWidth

    override val paginator: GridSpanSizeLookup
        get() = spanLayout
    /**
     * Scoped to the parent fragment rather than to this one, so sibling tabs and the parent see
     * the same instance.
     */
    private val favouritesViewModel: FavouritesDataSource by viewModels(ownerProducer = { requireParentFragment() })

    override fun getViewModel(): FavouritesDataSource {
        return favouritesViewModel
    }

    private val adapter: TeamListAdapter by lazy {
        // The parent fragment must implement PreviewActions, or this cast throws when the adapter
        // is first used.
        TeamListAdapter(requireParentFragment() as PreviewActions)
    }

    private val spanLayout: GridSpanSizeLookup by lazy {
        // Needs the view binding, so this must first be read only after the view exists; it is
        // cached from then on.
        val binding = this.binding!! as FragmentListBinding
        val recyclerView = binding.recyclerView
        GridSpanSizeLookup(
            recyclerView,
            adapter,
            intArrayOf(50, 51, 52, 53)
        )
    }
    /**
     * getInt returns 0 when the "itemWidth" argument is missing.
     */
    private val itemWidth: Int by lazy { requireArguments().getInt("itemWidth") }
}
