/*
 * Pushes selection-mode changes to the bookmarks fragment's tab children. The last value seen is
 * kept in the shared selection ref, so repeats are skipped.
 */
package app.bookmarks

import app.bookmarks.list.SelectionMode
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class BookmarksObserveHandler(
    private val scope: CoroutineScope,
    private val selection: Ref.ObjectRef<Any?>,
    private val fragment: BookmarksFragment,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // only react when the value differs from the last one seen
        if (value != selection.element) {
            selection.element = value
            val sel = value as SelectionMode
            // The loop variable hides the field. Only BookmarkTabFragment children change view
            // type, and any other child is passed over.
            for (fragment in fragment.childFragmentManager.fragments) {
                if (fragment is BookmarkTabFragment) {
                    fragment.changeViewType(sel, true)
                }
            }
        }
    }
}
