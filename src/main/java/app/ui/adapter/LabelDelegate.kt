/*
 * On each bind, stretches the label row's height to match its parent and shows the item's title as
 * its text.
 */
package app.ui.adapter

import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

val LabelDelegate: AdapterDelegateViewBindingViewHolder<BanItem.Label, ItemLabelBinding>.() -> Unit = {
    bind {
        // The cast assumes margin layout params; assigning them back makes the height change take
        // effect.
        val margin = (binding.root.layoutParams as ViewGroup.MarginLayoutParams)
        margin.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.root.layoutParams = margin
        binding.root.text = item.title
    }
}
