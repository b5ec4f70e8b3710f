package pager

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Ref

class RemovedItemFilter(
    private val counter: Ref.IntRef,
    private val removedIndex: Ref.IntRef,
    private val adapter: TaggedFragmentAdapter,
    private val ids: Array<Int>
) : (Pair<Int, Fragment>) -> Boolean {
    override fun invoke(it: Pair<Int, Fragment>): Boolean {
        // Every call advances the counter, so it tracks the position of the element being tested after earlier removals.
        counter.element++
        if (removedIndex.element != -1) {
            adapter.notifyItemRemoved(removedIndex.element)
            removedIndex.element = -1
        }
        return if (!ids.contains(it.first)) {
            // -1 means no removal is waiting to be reported.
            removedIndex.element = counter.element
            counter.element--
            true
        } else
            false
    }
}
