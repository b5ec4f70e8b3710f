/*
 * Inflates the show-more row through ItemShowMoreSimilarBinding.inflate with the given inflater
 * and parent, in the same inflater-and-parent shape as the other binder objects here.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemShowMoreSimilarBinding

@Suppress("unused")
object HeaderItemBinder : Function2<LayoutInflater, ViewGroup, ItemShowMoreSimilarBinding> {
  override fun invoke(p1: LayoutInflater, p2: ViewGroup): ItemShowMoreSimilarBinding = ItemShowMoreSimilarBinding.inflate(p1, p2)
}
