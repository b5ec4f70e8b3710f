/*
 * Handles clicks for the user-comments screen, choosing the action by the constructor's
 * actionType. Type 0 opens a bottom sheet with filter, sort-field and sort-order sections, each
 * preselected from the fragment's view-model state. Any other type moves the view model to the
 * next page and asks the fragment to reload the list.
 */
package comments

import android.os.Bundle
import android.view.View
import app.model.sort.PostType
import app.model.sort.SortOrder
import app.ui.sheet.ControlsSectionsSheet
import ru.zenvavo.ui.widgets.controls.ControlsSection
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R

class FilterClickListener(
    private val fragment: UserCommentsFragment,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                // The post-type filter has no sort title and a first "all" entry. A null filter
                // matches no post type, so indexOfFirst gives -1 and "all" (index 0) is
                // preselected. A filter equal to the third post type gives index 2 and selects row
                // 3.
                val filtersSection = ControlsSection(
                    null,
                    false,
                    listOf(MenuItem(fragment.getString(R.string.all))) +
                            PostType.values().map { postType -> MenuItem(postType.label) },
                    // The "all" entry comes first, so post types are shifted by one
                    PostType.values()
                        .indexOfFirst { postType -> fragment.viewModel.postTypeFilter.value == postType }
                        .let { index -> if (index == -1) 0 else index + 1 }
                )

                val sortSection = ControlsSection(
                    fragment.getString(R.string.sort_title),
                    true,
                    UserCommentsViewModel.CommentSortField.values().map { sortType -> MenuItem(sortType.label) },
                    UserCommentsViewModel.CommentSortField.values()
                        .indexOf(fragment.viewModel.sortBy.value!!)
                )

                val orderSection = ControlsSection(
                    null,
                    true,
                    SortOrder.values().map { sortOrder -> MenuItem(fragment.getString(sortOrder.id)) },
                    SortOrder.values().indexOf(fragment.viewModel.sortType.value ?: SortOrder.DESCENDING)
                )

                // The sheet reads its title and sections from these argument keys. Every section
                // must be Parcelable to go into the array list.
                val arguments = Bundle()
                arguments.putString("title", fragment.getString(R.string.filters))
                arguments.putParcelableArrayList("items", arrayListOf(filtersSection, sortSection, orderSection))
                val sheet = ControlsSectionsSheet()
                sheet.arguments = arguments
                sheet.show(fragment.childFragmentManager, "ControlsBottomSheet")
            }
            else -> {
                // lastPage stays -1 until a fetch succeeds, so this check blocks paging until
                // then. Once it is set, page cannot move past it.
                if (fragment.viewModel.page < fragment.viewModel.lastPage) {
                    fragment.viewModel.page++
                    fragment.reloadList(true)
                }
            }
        }
    }
}
