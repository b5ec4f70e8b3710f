/*
 * Collects the flow in this scope into a new BookmarksObserveHandler that shares the caller's
 * selection ref.
 */
package app.bookmarks

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

suspend inline fun CoroutineScope.BookmarksObserveScope(
    flow: Flow<Any>,
    selection: Ref.ObjectRef<Any?>,
    fragment: BookmarksFragment,
) {
    flow.collect(BookmarksObserveHandler(this, selection, fragment))
}
