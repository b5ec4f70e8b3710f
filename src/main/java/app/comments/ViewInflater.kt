/*
 * Inflates the label-item binding under the given parent, for the message row's adapter delegate.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding

object ViewInflater : Function2<LayoutInflater, ViewGroup, ItemLabelBinding> {

  override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ItemLabelBinding {
    return ItemLabelBinding.inflate(layoutInflater, parent)
  }
}
