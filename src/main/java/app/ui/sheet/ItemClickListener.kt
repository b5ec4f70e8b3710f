/*
 * Click listener that forwards its fixed index to the menu's current onItemSelected callback.
 */
package app.ui.sheet

import android.view.View

class ItemClickListener(
    private val menuView: MenuView,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        menuView.onItemSelected?.invoke(index)
    }
}
