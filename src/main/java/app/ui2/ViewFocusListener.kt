/*
 * Hides the soft keyboard when a view gains focus, with kind choosing the owner type: 0 expects
 * BasePersonCatalogFragment, any other value expects SearchFragment.
 */
package app.ui2

import android.view.View
import app.ui.BaseFragment
import app.ui.search.SearchFragment
import app.util.hideKeyboard

class ViewFocusListener(val owner: BaseFragment<*>, val kind: Int) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                if (hasFocus) {
                    (owner as BasePersonCatalogFragment<*>).requireContext()
                        .hideKeyboard(v.findFocus())
                }
            }
            else -> {
                // In this branch, the keyboard is hidden only while the SearchFragment is resumed.
                if (hasFocus && (owner as SearchFragment).isResumed) {
                    owner.requireContext().hideKeyboard(v.findFocus())
                }
            }
        }
    }
}
