/*
 * Builds the adapter delegate for TeamItem.Label rows. It inflates the label layout and, on each
 * bind, sets a 32 dp top margin and shows the item's text.
 */
package ru.zenvavo.ui.team.adapter

import android.view.ViewGroup.MarginLayoutParams
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.ui.binding.ItemLabelBinding
import app.util.dpToPxInt

fun LabelDelegate() = adapterDelegateViewBinding<TeamItem.Label, Any, ItemLabelBinding>(
    { layoutInflater, parent -> ItemLabelBinding.inflate(layoutInflater, parent, false) }
) {

    bind {
        (binding.root.layoutParams as MarginLayoutParams).topMargin = 32.dpToPxInt()
        val text = item.text
        binding.textView.text = text
    }
}
