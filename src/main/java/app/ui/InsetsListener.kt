/*
 * Adapter that forwards every window-insets dispatch for a fragment's view to
 * BaseFragment.applyWindowInsets with the fragment's block.
 */
package app.ui

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

internal class InsetsListener(
    private val owner: BaseFragment<*>,
    private val block: (view: View, insets: Insets, paddingBottom: Int) -> Unit
): OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        BaseFragment.applyWindowInsets(owner, block, v, insets)
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }
}
