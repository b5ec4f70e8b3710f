/*
 * Refreshes the details header from the bound item on each bind. When a state is set, the type
 * label shows the state's label in the primary text color; otherwise it shows the generic
 * collection type string in the secondary color. Non-null options are loaded into the description
 * editor, and a non-null subtitle goes into the name field.
 */
package app.collections.ui

import app.adapter.AdapterDelegateScope
import richtext.RichTextFormatter
import app.ui.binding.CollectionCreateBinding
import app.util.resolveThemeAttr
import ru.mangalib.lite.R

class CollectionTypeBinder(
    private val binding: AdapterDelegateScope<CollectionItem.Details, CollectionCreateBinding>,
    private val formatter: RichTextFormatter
) : (List<*>) -> Unit {

    override fun invoke(v: List<*>) {
        with(binding.binding) {
            textViewType.setTextColor(
                binding.context.resolveThemeAttr(
                    if (binding.item.state != null) {
                        R.attr.textColor
                    } else {
                        R.attr.textColorSecondary
                    }
                )
            )
            textViewType.setText(
                binding.getString(
                    if (binding.item.state != null) {
                        binding.item.state!!.labelRes
                    } else {
                        R.string.collection_type
                    }
                )
            )
            binding.item.options?.let {
                // View.post queues setContent to run later on the view's UI thread rather than
                // during this bind.
                editTextFormattingDesc.post { editTextFormattingDesc.setContent(it, formatter) }
            }
            binding.item.subtitle?.let(editTextName::setText)
        }
    }
}
