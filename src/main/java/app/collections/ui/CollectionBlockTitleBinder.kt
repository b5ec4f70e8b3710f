/*
 * Redraws an editable block title on each bind from the holder's current item and ignores
 * payloads. The item's count drives the top margin and the up and down buttons, and collapsed
 * decides whether the delete button shows.
 */
package app.collections.ui

import android.view.View
import android.view.ViewGroup
import app.ui.binding.BlockTitleBinding
import app.util.ViewEffects
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

public class CollectionBlockTitleBinder(public val holder: AdapterDelegateViewBindingViewHolder<CollectionItem.EditingBlockTitle, BlockTitleBinding>) :
    Function1<List<*>, Unit> {

    override operator fun invoke(paramList: List<*>) {
        val binding = holder.binding
        val item = binding.root
        val margin = item.layoutParams as ViewGroup.MarginLayoutParams
        var count = holder.item.count
        // A zero or negative count gets no top margin, and any positive count gets
        // ViewEffects.dpToPxInt(12).
        if (count <= 0) {
            count = 0
        } else {
            count = ViewEffects.dpToPxInt(12)
        }
        margin.topMargin = count
        item.setLayoutParams(margin)
        // setText also fires the text watcher that EditTextBinder attached to this field.
        binding.editText.setText(holder.item.title)
        count = if (holder.item.collapsed) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.buttonDelete.visibility = count
        count = if (holder.item.count > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.buttonUp.visibility = count
        // Example: count 2 and index 3 give 3 >= 3, so down is hidden; count 0 and index 3 give 1
        // < 3, so it shows.
        count = if (holder.item.count + 1 >= holder.item.index) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.buttonDown.visibility = count
    }
}
