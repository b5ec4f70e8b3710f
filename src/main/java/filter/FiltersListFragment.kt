/*
 * Shows the options of one filter group, chosen by the "tag" argument, in a searchable list inside
 * the parent filters screen. Items come from presenter.findGroup for that tag, and typing in the
 * search view narrows them by title. Each change a row reports through onFieldChanged goes
 * straight to the presenter, so Apply only closes the screen. resetState clears the group in the
 * presenter and reloads the list.
 */
package filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.item.FilterItem
import app.ui.BaseFragment
import app.ui.binding.FragmentFiltersListBinding
import app.util.animateOnTouch
import com.google.android.material.button.MaterialButton
import ru.zenvavo.ui.widgets.LibSearchView
import ru.mangalib.lite.R

class FiltersListFragment : BaseFragment<FragmentFiltersListBinding>(), ValueListener {
    /**
     * Cast on first use, so it throws ClassCastException if the parent fragment is of another
     * type.
     */
    private val filtersFragment by lazy {
        parentFragment as FiltersFragment2
    }
    var presenter: FilterController? = null

    /**
     * Lazy because it needs the parent fragment and the arguments, which are only reachable once
     * attached.
     */
    private val adapter by lazy {
        FilterAdapter(filtersFragment.flowPreferences, this, filterTag)
    }

    /**
     * Throws NullPointerException when the arguments hold no "tag" string.
     */
    private val filterTag by lazy {
        requireArguments().getString("tag")!!
    }

    /**
     * An empty query shows the whole group. Otherwise titles are matched case-insensitively as
     * substrings, so "ram" keeps "Drama". A null presenter or a missing group leaves the adapter
     * with a null list.
     */
    private inline fun filterItems(text: String) {
        with(adapter) {
            if (text.isEmpty()) {
                val group = presenter?.findGroup(filterTag)
                items = group?.items
            } else {
                val group = presenter?.findGroup(filterTag)
                val filteredItems = group?.items?.filter {
                    it.filter.title.contains(text, true)
                }
                items = filteredItems
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.run {
            val layoutLayoutManager = LinearLayoutManager(requireContext())
            layoutManager = layoutLayoutManager
            // With no item animator, swapping filtered lists redraws without animations.
            itemAnimator = null
            setHasFixedSize(true)
            adapter = this@FiltersListFragment.adapter
        }

        binding.buttonApply.run {
            animateOnTouch(0.95f)
            // Selections are already in the presenter, so closing is all Apply does.
            setOnClickListener {
                parentFragmentManager.popBackStack()
            }
        }

        binding.searchView.run {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    filterItems(query)
                    // Submitting also takes focus off the search field, while text changes only
                    // filter.
                    binding.searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    filterItems(newText)
                    return true
                }
            })
        }
        // The initial fill shows the unfiltered group.
        adapter.items = presenter?.findGroup(filterTag)?.items
    }

    override fun onTitleChanged(title: String?) {
    }

    /** Clears every selection of this group and shows the cleared list. */
    fun resetState() {
        presenter?.clearGroupSelections(filterTag)
        adapter.items = presenter?.findGroup(filterTag)?.items
        // Rebinds every row so each one shows its cleared state.
        adapter.notifyDataSetChanged()
    }

    override fun onFieldChanged(item: FilterItem, tag: String) {
        // Only FilterSelection items are expected here, and any other type throws
        // ClassCastException.
        with(item as FilterItem.FilterSelection) {
            presenter?.setFilterState(filter, tag, index)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFiltersListBinding {
        val view = inflater.inflate(R.layout.fragment_filters_list, container, false)
        val buttonApply = view.findViewById<MaterialButton>(R.id.button_apply)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.button_apply)))
        // These two layouts are looked up only so a missing one fails early; the binding does not
        // keep them.
        view.findViewById<LinearLayout>(R.id.linearLayout)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.linearLayout)))
        view.findViewById<LinearLayout>(R.id.linearLayout5)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.linearLayout5)))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.recyclerView)))
        val searchView = view.findViewById<LibSearchView>(R.id.searchView)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.searchView)))
        // The root must be a ConstraintLayout, or the cast throws.
        return FragmentFiltersListBinding(view as ConstraintLayout, buttonApply, recyclerView, searchView)
    }
}
