package app.collections.ui

import android.text.Editable
import android.text.TextWatcher
import app.adapter.AdapterDelegateScope
import app.ui.collections.ItemCallback

/**
 * Follows the text of a collection editor field: a block title row keeps its new title on its
 * item; the collection's name goes to the screen.
 */
class NameTextWatcher(
    private val holder: AdapterDelegateScope<*, *>,
    private val callback: ItemCallback
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString()
        when (val item = holder.item) {
            is CollectionItem.EditingBlockTitle -> {
                item.title = text
                callback.editBlockTitle(item.count)
            }
            else -> callback.onTextAction(text)
        }
    }
}
