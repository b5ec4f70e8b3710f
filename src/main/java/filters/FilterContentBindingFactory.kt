/*
 * Inflates an ItemFilterContentBinding without attaching it; the parent only supplies layout
 * parameters for the root.
 */
package filters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemFilterContentBinding

object FilterContentBindingFactory :
    (LayoutInflater, ViewGroup) -> ItemFilterContentBinding {

    override fun invoke(p1: LayoutInflater, p2: ViewGroup): ItemFilterContentBinding =
        ItemFilterContentBinding.inflate(p1, p2, false)

}
