/*
 * Builds an ItemStateLoadingBinding from the given inflater and parent, but returns it as plain
 * ViewBinding, so callers must cast to reach its views.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemStateLoadingBinding
import androidx.viewbinding.ViewBinding

object StateLoadingBindingFactory : (LayoutInflater, ViewGroup) -> ViewBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): ViewBinding {
        return ItemStateLoadingBinding.inflate(layoutInflater, parent)
    }
}
