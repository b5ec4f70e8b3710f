/*
 * Collects a nullable title flow while the owner's lifecycle is at least minState. It refreshes
 * the fragment's child fragments only when the title differs from the last one seen. That last
 * title is kept in lastValueRef, which outlasts each restart of collection.
 */
package app.bookmarks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class BookmarksTitleCollector(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val flow: Flow<String?>,
    private val lastValueRef: Ref.ObjectRef<String?>,
    private val fragment: BookmarksFragment
) {

    suspend fun collect() {
        // Collection is cancelled below minState and started again on return, each time with a new
        // collector over the same holder.
        owner.repeatOnLifecycle(minState) {
            flow.collect(ValueCollector(lastValueRef, fragment))
        }
    }

    private class ValueCollector(
        private val lastValueRef: Ref.ObjectRef<String?>,
        private val fragment: BookmarksFragment
    ) : FlowCollector<String?> {

        override suspend fun emit(value: String?) {
            // null counts as a value here, so going from a title to null also triggers a refresh.
            if (value != lastValueRef.element) {
                lastValueRef.element = value
                fragment.refreshChildFragments()
            }
        }
    }
}
