/*
 * Inflates an ActiveUserBinding from the given inflater and parent, in the two-argument factory
 * form an adapter delegate takes.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ActiveUserBinding

object GenericBindingFactory : (LayoutInflater, ViewGroup) -> ActiveUserBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): ActiveUserBinding =
        ActiveUserBinding.inflate(layoutInflater, parent)
}
