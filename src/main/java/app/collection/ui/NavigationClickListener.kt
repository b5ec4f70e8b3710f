/*
 * Handles navigation clicks by action index: 0 leaves the current screen through the router, and
 * any other value opens the comments screen for the view model's collection id and the site id.
 */
package app.collection.ui

import android.view.View
import content2.SourceTypes
import screens.Screens

class NavigationClickListener(
    private val fragment: CollectionPreviewFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.requestQueue.exit()
            }
            else -> {
                fragment.requestQueue.navigateTo(
                    Screens.collectionComments(
                        SourceTypes.siteId,
                        fragment.viewModel.collectionId,
                        null
                    )
                )
            }
        }
    }
}
