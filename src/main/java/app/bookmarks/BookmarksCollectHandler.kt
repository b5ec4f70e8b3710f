/*
 * Handles Pair(prev, next) values, where each side is a nullable Triple(id, data, position). If
 * either side is present, bookmarks are reloaded. Each present side notifies the folder fragments.
 * A preview then opens for next, or for prev when next is null.
 */
package app.bookmarks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class BookmarksCollectHandler(
    private val scope: CoroutineScope,
    private val fragment: BookmarksFragment,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val pair = value as Pair<*, *>
        val prev = pair.first
        val next = pair.second
        if (prev != null || next != null) {
            fragment.reloadBookmarks()
        }
        // A non-null side that is not a Triple throws ClassCastException here.
        val prevTriple = pair.first as Triple<*, *, *>?
        val nextTriple = next as Triple<*, *, *>?
        if (prevTriple != null) {
            val id = prevTriple.first as Int
            val data = prevTriple.second as Any
            val position = prevTriple.third as Int
            fragment.notifyFolderFragments(id, position, data)
            // When both sides are present, only next gets a preview, so prev's preview is skipped.
            if (nextTriple == null) {
                BookmarksFragment.openPreview(fragment, prevTriple)
            }
        }
        if (nextTriple != null) {
            val id = nextTriple.first as Int
            val data = nextTriple.second as Any
            val position = nextTriple.third as Int
            fragment.notifyFolderFragments(id, position, data)
            BookmarksFragment.openPreview(fragment, nextTriple)
        }
    }
}
