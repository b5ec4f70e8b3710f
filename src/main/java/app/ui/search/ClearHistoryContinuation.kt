/*
 * Wipes stored search history, then reloads with clear set so emptied history replaces shown
 * results.
 */
package app.ui.search

suspend fun SearchViewModel.clearHistory() {
    db.searchHistoryDao().cleanupEntries()
    loadHistory(true)
}
