/*
 * Handles clicks for the comments screen: type 0 leaves the screen through the router; any other
 * type goes back one page and reloads.
 */
package comments

import app.navigation.findRouter

import android.view.View

class PageClickListener(
    private val fragment: UserCommentsFragment,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> findRouter(fragment).exit()
            else -> {
                // This guard keeps the page number at 1 or more.
                if (fragment.viewModel.page > 1) {
                    fragment.viewModel.page--
                    fragment.reloadList(true)
                }
            }
        }
    }
}
