/*
 * Collects the changes flow into the bookmarks fragment whenever owner is at least minState. It
 * restarts collection each time the owner returns to that state.
 */
package app.bookmarks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend inline fun BookmarksChangesJob(
    owner: LifecycleOwner,
    minState: Lifecycle.State,
    flow: Flow<Any>,
    fragment: BookmarksFragment,
) {
    owner.repeatOnLifecycle(minState) {
        BookmarksChangesScope(flow, fragment)
    }
}
