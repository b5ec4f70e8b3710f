/*
 * Builds three option sections in a vertical layout inside a NestedScrollView, each opened on the
 * current value. The parent must be a BookmarksFragment that implements OptionSelectedListener,
 * since both casts are made unchecked when the view is created. Picks are only forwarded; the
 * sheet neither saves them nor dismisses itself.
 */
package app.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import app.bookmarks.BookmarksFragment
import app.bookmarks.list.SelectionMode
import app.model.sort.SortOrder
import app.ui.sheet.ControlsSectionView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zenvavo.ui.widgets.controls.MenuItem

/**
 * The bookmarks screen's settings: display mode, sort key and sort order. Each pick goes to the
 * parent fragment as an OptionSelectedListener; the current values come from its view model.
 */
class BookmarksSettingsSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val host = requireParentFragment() as BookmarksFragment
        val viewModel = host.viewModel
        val listener = host as OptionSelectedListener
        // Read once here, so the selected sort option is the stored key at creation time.
        val sortKey = viewModel.flowPreferences.store.pairPref("bookmarks_sort_by", "name").get()
        val sortOptions = viewModel.sortOptions

        val layout = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // The picked index is also used as a SelectionMode ordinal, so the two labels must follow
        // SelectionMode's constant order.
        layout.addView(section("Вид", listOf("Список", "Плитка"), viewModel.flowPreferences.getBookmarksViewType().get().ordinal) {
            listener.onOptionSelected(0, it, SelectionMode.values()[it].name)
        })
        // A stored key that matches no option makes indexOfFirst give -1 as the selection.
        layout.addView(section("Сортировка", sortOptions.map { it.title }, sortOptions.indexOfFirst { it.key == sortKey }) {
            listener.onOptionSelected(1, it, sortOptions[it].key)
        })
        // Labels come from each SortOrder's string resource in ordinal order, so the index maps
        // straight back to its constant.
        layout.addView(section("Порядок", SortOrder.values().map { getString(it.id) }, viewModel.flowPreferences.getBookmarksSort().get().ordinal) {
            listener.onOptionSelected(2, it, SortOrder.values()[it].value)
        })
        return NestedScrollView(requireContext()).apply { addView(layout) }
    }

    private fun section(title: String, labels: List<String>, selected: Int, onSelected: (Int) -> Unit) =
        ControlsSectionView(requireContext()).apply {
            this.title = title
            setItems(labels.map { MenuItem(it) })
            setCurrentItem(selected)
            onItemSelected = onSelected
            populateItems()
        }
}
