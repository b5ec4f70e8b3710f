/*
 * Passes the view and the insets of the chosen type mask to block. It then returns the insets
 * unchanged, so it consumes nothing.
 */
package app.util

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class InsetsListener(private val insetsType: Int, private val block: (View, Insets) -> Unit) :
    OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        block(view, insets.getInsets(insetsType))
        return insets
    }
}
