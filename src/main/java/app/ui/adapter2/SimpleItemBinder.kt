/*
 * Exposes ItemListHorizontalBinding.inflate as an object taking an inflater and parent, for
 * adapter setup that expects a Function2 of that shape.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup

@Suppress("unused")
object SimpleItemBinder : Function2<LayoutInflater, ViewGroup, app.ui.binding.ItemListHorizontalBinding> {
	/**
	 * Inflates the row of a horizontal list.
	 */
	override fun invoke(p1: LayoutInflater, p2: ViewGroup): app.ui.binding.ItemListHorizontalBinding =
		app.ui.binding.ItemListHorizontalBinding.inflate(p1, p2)
}
