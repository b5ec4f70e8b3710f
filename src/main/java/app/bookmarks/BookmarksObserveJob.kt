/*
 * Runs the selection-mode collection whenever owner is at least minState. Each restart gets the
 * same selection ref, so the last value seen survives stops and restarts and a repeat after
 * restart is skipped.
 */
package app.bookmarks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow

suspend inline fun BookmarksObserveJob(
    owner: LifecycleOwner,
    minState: Lifecycle.State,
    flow: Flow<Any>,
    selection: Ref.ObjectRef<Any?>,
    fragment: BookmarksFragment,
) {
    owner.repeatOnLifecycle(minState) {
        BookmarksObserveScope(flow, selection, fragment)
    }
}
