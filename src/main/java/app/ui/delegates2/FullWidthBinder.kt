/*
 * Sets up the label view holder once, when it is created. The root is stretched to the parent's
 * full height, and each later bind writes the label's title into the root.
 */
package app.ui.delegates2

import android.view.ViewGroup
import app.catalog.item.CatalogItem
import app.ui.binding.ItemLabelBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

object FullWidthBinder :
    Function1<AdapterDelegateViewBindingViewHolder<CatalogItem.Label, ItemLabelBinding>, Unit> {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<CatalogItem.Label, ItemLabelBinding>) {
        holder.apply {
            binding.root.apply {
                // The height is changed on the params object, then the object is assigned back so
                // the view takes up the new height.
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams = params
            }
            bind {
                (binding.root).setText(item.title)
            }
        }
    }
}
