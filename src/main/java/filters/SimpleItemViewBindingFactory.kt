/*
 * Inflates an ItemStateLoadingBinding from the given inflater and parent view, using the
 * two-argument inflate.
 */
package filters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemStateLoadingBinding

object SimpleItemViewBindingFactory :
    (LayoutInflater, ViewGroup) -> ItemStateLoadingBinding {

    override fun invoke(p1: LayoutInflater, p2: ViewGroup): ItemStateLoadingBinding =
        ItemStateLoadingBinding.inflate(p1, p2)

}
