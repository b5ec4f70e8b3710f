/*
 * Collects a nullable sort-order flow while the owner's lifecycle is at least minState, and
 * refreshes the fragment's child fragments when the value changes. The last seen value sits in
 * lastValueRef, which is passed in from outside. Because it lives outside each collection pass, it
 * keeps its value when the lifecycle restarts collection.
 */
package app.bookmarks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.model.sort.SortOrder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class BookmarksProfileCollector(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val flow: Flow<SortOrder?>,
    private val lastValueRef: Ref.ObjectRef<SortOrder?>,
    private val fragment: BookmarksFragment
) {

    suspend fun collect() {
        // repeatOnLifecycle starts the block each time the state reaches minState and cancels it
        // when the state drops below. A fresh ValueCollector is built on each restart, but all of
        // them share the same holder.
        owner.repeatOnLifecycle(minState) {
            flow.collect(ValueCollector(lastValueRef, fragment))
        }
    }

    private class ValueCollector(
        private val lastValueRef: Ref.ObjectRef<SortOrder?>,
        private val fragment: BookmarksFragment
    ) : FlowCollector<SortOrder?> {

        override suspend fun emit(value: SortOrder?) {
            // A value equal to the last one seen, such as the same order emitted again after a
            // restart, causes no refresh.
            if (value != lastValueRef.element) {
                lastValueRef.element = value
                fragment.refreshChildFragments()
            }
        }
    }
}
