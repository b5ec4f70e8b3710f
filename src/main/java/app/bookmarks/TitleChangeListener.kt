/*
 * Refreshes child fragments on every title callback, whatever the title is.
 */
package app.bookmarks

class TitleChangeListener(private val fragment: BookmarksFragment) : (String?) -> Unit {
    override fun invoke(title: String?) {
        fragment.refreshChildFragments()
    }
}
