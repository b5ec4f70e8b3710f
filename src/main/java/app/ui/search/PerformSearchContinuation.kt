/*
 * Yields to let pending coroutines run, then launches a search for the tab position.
 */
package app.ui.search

import kotlinx.coroutines.yield

suspend fun SearchViewModel.performSearch(query: String, position: Int) {
    yield()
    launchSearch(position, query)
}
