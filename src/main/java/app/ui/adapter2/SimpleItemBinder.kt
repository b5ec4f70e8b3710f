package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup

@Suppress("unused")
object SimpleItemBinder : Function2<LayoutInflater, ViewGroup, Any> {
	/**
	 * Returns ItemListHorizontalBinding untyped, so the caller casts it to reach the views.
	 */
	override fun invoke(p1: LayoutInflater, p2: ViewGroup): Any =
		app.ui.binding.ItemListHorizontalBinding.inflate(p1, p2)
}
