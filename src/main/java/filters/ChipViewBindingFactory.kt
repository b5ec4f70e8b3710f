/*
 * Inflates an ItemLabelBinding for the given parent without attaching it, and returns it typed as
 * a plain ViewBinding.
 */
package filters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.binding.ItemLabelBinding

object ChipViewBindingFactory :
    (LayoutInflater, ViewGroup) -> @JvmSuppressWildcards ViewBinding {

    override fun invoke(p1: LayoutInflater, p2: ViewGroup): ViewBinding =
        ItemLabelBinding.inflate(p1, p2, false)

}
