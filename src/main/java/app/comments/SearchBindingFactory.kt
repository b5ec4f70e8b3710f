/*
 * Inflates the search-item binding under the given parent, for the search row's adapter delegate.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.SearchItemBinding

object SearchBindingFactory : Function2<LayoutInflater, ViewGroup, SearchItemBinding> {

  override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): SearchItemBinding {
    return SearchItemBinding.inflate(layoutInflater, parent)
  }
}
