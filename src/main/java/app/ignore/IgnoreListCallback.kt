package app.ignore

/** What the ignore list's empty-state link asks of its screen. */
interface IgnoreListCallback {
    fun showMissingArticleToast()
}
