/*
 * Shows the main filter list as a grid with Apply and Reset buttons. It must live inside
 * FiltersFragment2, which it casts its parent to and uses as the adapter's callback and settings
 * source. The parent assigns its coordinator before onViewCreated; if that has not happened, the
 * view is left unset. Once set up, it collects the coordinator's items while the view lifecycle is
 * at least CREATED and hands each list to the adapter.
 */
package filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.catalog.item.FilterItem
import app.ui.BaseFragment
import app.ui.binding.MainFiltersBinding
import app.ui3.GridSpanSizeLookup
import app.util.animateOnTouch
import app.util.dpToPxInt
import app.util.fitColumns
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import ru.mangalib.lite.R

class FiltersMainFragment : BaseFragment<MainFiltersBinding>() {

    /**
     * Assigned by FiltersFragment2 before this fragment is attached; it is checked with
     * isInitialized in onViewCreated.
     */
    lateinit var coordinator: FilterController
    private val filtersFragment: FiltersFragment2 by lazy {
        // The cast fails if this fragment is hosted anywhere other than FiltersFragment2.
        parentFragment as FiltersFragment2
    }
    /**
     * The parent's onTitleChanged calls notifyItemRangeChanged on this same adapter, and the
     * "main" tag is what its callbacks receive.
     */
    val filterAdapter: FilterAdapter by lazy {
        FilterAdapter(
            flowPreferences = filtersFragment.flowPreferences,
            callback = filtersFragment,
            tag = "main"
        )
    }
    /**
     * Maps a clicked child to its adapter position; getOrNull yields null for NO_POSITION (-1) or
     * a stale index, so such clicks do nothing. Only tagged groups are forwarded.
     */
    private val onItemClick: (View) -> Unit = { view ->
        val item = binding!!.recyclerView.getChildViewHolder(view)
            .bindingAdapterPosition.let {
                filterAdapter.items?.getOrNull(it)
            }
        if (item is FilterItem.TaggedGroupItem) {
            filtersFragment.onFieldChanged(item, item.tag)
        }
    }
    /**
     * Lazy caches its first result, so a first read before the binding exists stays null for this
     * fragment's lifetime.
     */
    val selectionTracker by lazy {
        if (hasBinding()) {
            GridSpanSizeLookup(
                binding!!.recyclerView,
                filterAdapter,
                intArrayOf(1)
            )
        } else {
            null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        if (!::coordinator.isInitialized) {
            return
        }
        binding!!.apply {
            recyclerView.apply {
                fitColumns(dpToPxInt(166), selectionTracker, 3)

                itemAnimator = null
                setHasFixedSize(true)
                adapter = filterAdapter
            }
            buttonApply.apply {
                animateOnTouch(0.95f)
                // Publishes the selections' query (the list reloads on it), then leaves the screen.
                setOnClickListener {
                    filtersFragment.apply {
                        this@FiltersMainFragment.coordinator.apply()
                        onBackPressed()
                    }
                }
            }
            buttonReset.apply {
                animateOnTouch(0.95f)
                setOnClickListener {
                    filtersFragment.onEmpty()
                }
            }
        }

        val items = coordinator.items
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection starts when the view lifecycle reaches CREATED and is cancelled when the
            // view is destroyed, so the adapter is never fed after its RecyclerView is gone.
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                items.collect { list ->
                    filterAdapter.items = list
                }
            }
        }
    }

    /**
     * Same lookup pattern as the parent: id tracks the last view tried so the exception names the
     * first missing one; linearLayout5 is only checked for presence.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MainFiltersBinding {
        val view = inflater.inflate(R.layout.fragment_filters_main, container, false)
        var id = R.id.button_apply
        val buttonApply = ViewBindings.findChildViewById<MaterialButton>(view, id)
        if (buttonApply != null) {
            id = R.id.button_reset
            val buttonReset = ViewBindings.findChildViewById<MaterialButton>(view, id)
            if (buttonReset != null) {
                id = R.id.linearLayout5
                if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                    id = R.id.recyclerView
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                    if (recyclerView != null) {
                        return MainFiltersBinding(view as ConstraintLayout, buttonApply, buttonReset, recyclerView)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        private const val DEFAULT_STATE = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the span lookup's state along with the view; when it was built without a binding,
        // it is null and this is skipped.
        selectionTracker?.reset()
    }
}
