/*
 * Attaches listeners to a block title's text field and to its delete, up and down buttons, then
 * registers CollectionBlockTitleBinder to redraw the title on each bind. The listeners are set
 * only when this function runs, not on every bind.
 */
package app.collections.ui

import app.ui.binding.BlockTitleBinding
import app.ui.collections.ItemCallback
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

public class EditTextBinder(
    public val callback: ItemCallback
) : Function1<AdapterDelegateViewBindingViewHolder<CollectionItem.EditingBlockTitle, BlockTitleBinding>, Unit> {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<CollectionItem.EditingBlockTitle, BlockTitleBinding>) {
        val binding = holder.binding
        val editText = binding.editText
        editText.addTextChangedListener(NameTextWatcher(holder, callback))
        val buttonDelete = binding.buttonDelete
        // The index is read from holder.item at click time, so it follows whichever item the
        // holder is bound to at that moment.
        buttonDelete.setOnClickListener { callback.removeBlock(holder.item.count) }
        val buttonUp = binding.buttonUp
        buttonUp.setOnClickListener(MediaClickListener(callback, holder, 2))
        val buttonDown = binding.buttonDown
        buttonDown.setOnClickListener(ReorderClickListener(callback, holder, 1))
        holder.bind(CollectionBlockTitleBinder(holder))
    }
}
