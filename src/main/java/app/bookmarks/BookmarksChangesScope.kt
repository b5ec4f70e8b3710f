/*
 * Collects the flow in this scope and hands each value to a new BookmarksChangesHandler.
 */
package app.bookmarks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

suspend inline fun CoroutineScope.BookmarksChangesScope(
    flow: Flow<Any>,
    fragment: BookmarksFragment,
) {
    flow.collect(BookmarksChangesHandler(this, fragment))
}
