/*
 * Wires up the collection details header once per holder. It builds a RichTextFormatter with fixed
 * settings, sends type-frame clicks to selectType and adds a NameTextWatcher to the name field. It
 * connects the description editor to the formatting callback, toolbar and formatter, then
 * registers a CollectionTypeBinder that shares the same formatter.
 */
package app.collections.ui

import app.adapter.AdapterDelegateScope
import richtext.RichTextFormatter
import app.ui.binding.CollectionCreateBinding
import app.ui.collections.ItemCallback
import ru.zenvavo.ui.widgets.edittext.EditTextFormattingView

class CollectionFormatBinder(
    private val callback: ItemCallback,
    private val formatCallback: EditTextFormattingView.Callback?
) : (AdapterDelegateScope<CollectionItem.Details, CollectionCreateBinding>) -> Unit {
    override fun invoke(binding: AdapterDelegateScope<CollectionItem.Details, CollectionCreateBinding>) {
        val formatter = RichTextFormatter(binding.context)
        formatter.deferredMode = true
        formatter.listDepth = 0
        formatter.nested = false
        formatter.imagesEnabled = true
        formatter.embedsEnabled = true
        with(binding.binding) {
            frameType.setOnClickListener { callback.selectType() }
            editTextName.addTextChangedListener(NameTextWatcher(binding, callback))
            editTextFormattingDesc.callback = formatCallback
            editTextFormattingDesc.editorToolbar = editorToolbar
            editTextFormattingDesc.formatter = formatter
            // Skipped when formatCallback is null; otherwise it runs after the editor's callback,
            // toolbar and formatter are assigned.
            formatCallback?.onAttachedTo(editTextFormattingDesc)
            binding.bind(CollectionTypeBinder(binding, formatter))
        }
    }
}
