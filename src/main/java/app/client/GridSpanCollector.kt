/*
 * Applies span counts from a flow to a grid layout while the owner is at least in the given state,
 * restarting collection each time it returns there.
 */
package app.client

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.flow.Flow

class GridSpanCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val transforms: Flow<Int>,
    private val layoutManager: GridLayoutManager,
    private val spanCount: Int
) {
    suspend fun collect() {
        owner.repeatOnLifecycle(state) {
            transforms.collect {
                // With spanCount 3, an emitted 0 gives 3 spans; with a spanCount of 0 it gives 1.
                layoutManager.spanCount = if (it < 2) spanCount.coerceAtLeast(1) else it
            }
        }
    }
}
