package app.runtime

import app.adapter.AdapterDelegateScope
import app.bookmarks.BookmarkTabFragment
import app.tabtop.TabTopViewsFragment
import app.ui.binding.ItemListHorizontalBinding
import app.ui.binding.ItemSectionBinding

/**
 * One Runnable that switches on type. Each branch casts payload to the class that type expects, so
 * a mismatched type and payload pair throws ClassCastException. (The library's own lambdas that R8
 * merged in here are left to their libraries.)
 */
class DispatchRunnable(val type: Int, val payload: Any?) : Runnable {
    override fun run() {
        if (type == 13) {
            val fragment = this.payload as TabTopViewsFragment
            val gridLookup = fragment.itemDecoration
            gridLookup.reset()
            return
        }

        if (type == 15) {
            val binding = this.payload as ItemListHorizontalBinding
            val canScrollRight = binding.recyclerView.canScrollHorizontally(1)
            // 0 and 8 are View.VISIBLE and View.GONE. Each arrow shows only while the list can
            // still scroll that way, where 1 means right and -1 means left.
            binding.buttonRight.visibility = if (canScrollRight) 0 else 8
            val canScrollLeft = binding.recyclerView.canScrollHorizontally(-1)
            binding.buttonLeft.visibility = if (canScrollLeft) 0 else 8
            return
        }

        if (type == 17) {
            val scope = this.payload as AdapterDelegateScope<*, *>
            val binding = scope.binding as ItemSectionBinding
            val canScrollRight = binding.recyclerView.canScrollHorizontally(1)
            binding.buttonRight.visibility = if (canScrollRight) 0 else 8
            val canScrollLeft = binding.recyclerView.canScrollHorizontally(-1)
            binding.buttonLeft.visibility = if (canScrollLeft) 0 else 8
            return
        }

        if (type == 19) {
            val fragment = this.payload as BookmarkTabFragment
            val title = fragment.selectionHelper
            title.reset()
            return
        }
    }
}
