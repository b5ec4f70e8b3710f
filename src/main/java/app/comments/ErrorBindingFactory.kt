/*
 * Inflates the error-item binding under the given parent, for use as an adapter delegate's binding
 * factory.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ErrorItemBinding

object ErrorBindingFactory : Function2<LayoutInflater, ViewGroup, ErrorItemBinding> {

  override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ErrorItemBinding {
    return ErrorItemBinding.inflate(layoutInflater, parent)
  }
}
