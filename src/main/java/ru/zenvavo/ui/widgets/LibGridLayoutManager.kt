/*
 * Grid layout manager that runs onLayoutCallback once after the next completed layout and then
 * clears it; it also turns off predictive item animations.
 */
package ru.zenvavo.ui.widgets

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class LibGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    var onLayoutCallback: (() -> Unit)? = null

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        onLayoutCallback?.invoke()
        onLayoutCallback = null
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
