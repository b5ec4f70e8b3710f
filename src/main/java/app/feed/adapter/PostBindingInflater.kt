/*
 * Post rows reuse the header's label layout; only the delegate styling and the binder differ.
 */
package app.feed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding

class PostBindingInflater : (LayoutInflater, ViewGroup) -> ItemLabelBinding {

	override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup) =
		ItemLabelBinding.inflate(layoutInflater, parent, false)
}
