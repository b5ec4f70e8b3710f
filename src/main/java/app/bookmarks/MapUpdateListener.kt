/*
 * Updates the fragment's folder tabs for each non-null map and ignores null.
 */
package app.bookmarks

import java.util.HashMap

class MapUpdateListener(private val fragment: BookmarksFragment) : (HashMap<*, *>?) -> Unit {
    override fun invoke(map: HashMap<*, *>?) {
        if (map != null) {
            fragment.updateFolderTabs()
        }
    }
}
