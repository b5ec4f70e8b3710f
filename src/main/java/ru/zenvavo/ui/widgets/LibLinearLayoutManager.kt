/*
 * Linear layout manager that takes its orientation from a flags value and notifies every
 * registered LayoutListener after each completed layout.
 */
package ru.zenvavo.ui.widgets

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A flags value with the 2 bit set gives VERTICAL, otherwise HORIZONTAL; items are never reversed.
 */
open class LibLinearLayoutManager(context: Context, flags: Int) : LinearLayoutManager(context, if ((flags and 2) != 0) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL, false) {
    val layoutListeners = arrayListOf<LayoutListener>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        for (listener in layoutListeners) {
            listener.onLayout()
        }
    }

    interface LayoutListener {
        fun onLayout()
    }
}
