/*
 * Focus listener shared by three fragment types, with kind choosing which one target is cast to: 0
 * is the bookmarks fragment, 1 is the collection fragment, and any other value is the ignore-list
 * fragment. When focus is gained, it shows the keyboard for the focused view using that fragment's
 * context. Losing focus does nothing.
 */
package app.bookmarks

import android.view.View
import app.collection.CollectionFragment
import app.ignore.IgnoreListFragment
import app.ui.BaseFragment
import app.util.AndroidUtils

class KeyboardFocusListener(
    private val target: BaseFragment,
    private val kind: Int,
) : View.OnFocusChangeListener {
    override fun onFocusChange(
        view: View,
        hasFocus: Boolean,
    ) {
        when (kind) {
            0 -> {
                // The cast runs before the focus check. A target that does not match kind
                // therefore throws ClassCastException on every focus change, including focus loss.
                val fragment = target as BookmarksFragment
                if (hasFocus) {
                    // findFocus returns the focused view within this view's hierarchy, which may
                    // be a child of view rather than view itself.
                    AndroidUtils.showKeyboard(
                        fragment.requireContext(),
                        view.findFocus(),
                    )
                }
            }
            1 -> {
                val fragment = target as CollectionFragment
                if (hasFocus) {
                    AndroidUtils.showKeyboard(
                        fragment.requireContext(),
                        view.findFocus(),
                    )
                }
            }
            else -> {
                val fragment = target as IgnoreListFragment
                if (hasFocus) {
                    AndroidUtils.showKeyboard(
                        fragment.requireContext(),
                        view.findFocus(),
                    )
                }
            }
        }
    }
}
