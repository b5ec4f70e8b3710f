package ui.reader

/** The error actions of a page that failed to load: try another image server, or clear the pages cache. */
interface DelegateCallback {
    fun changeServer()
    fun clearCache()

    /** A page's load job has finished after the page was shown. */
    fun onLoadJobCompleted()
}
