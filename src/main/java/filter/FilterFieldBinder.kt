/*
 * Fills one range row's views from its item each time the row is bound. The list argument is
 * ignored, so every call is a full bind that ends by writing the current min and max through
 * FilterItemBinder.bindRangeValues.
 */
package filter

import a9.a_2
import android.text.InputType
import app.catalog.item.FilterItem.RangeFilterItem
import app.display.GroupMode
import app.ui.binding.FilterInputBinding
import app.util.dpToPxInt

class FilterFieldBinder(
    private val binding: a_2<RangeFilterItem, FilterInputBinding>,
) : (List<Any?>) -> Unit {

    /** Binds the item's padding, title, input types and values to the views. */
    override fun invoke(list: List<Any?>) {
        with(binding.binding) {
            root.setPadding(
                root.paddingLeft,
                root.paddingTop,
                root.paddingRight,
                if (binding.item.filter.tag == "rate") dpToPxInt(1) else dpToPxInt(8),
            )
            textView.text = binding.item.filter.title
            // Year fields cannot take focus, so their values come from the click handlers set up
            // in FilterItemBinder rather than from typing.
            editTextFrom.isFocusable = binding.item.filter.type != GroupMode.YEAR
            editTextUntil.isFocusable = binding.item.filter.type != GroupMode.YEAR
            if (binding.item.filter.type != GroupMode.YEAR) {
                editTextFrom.inputType =
                    if (binding.item.filter.min is Float) InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED else InputType.TYPE_CLASS_NUMBER
                editTextUntil.inputType =
                    if (binding.item.filter.max is Float) InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED else InputType.TYPE_CLASS_NUMBER
            }
            FilterItemBinder.bindRangeValues(binding)
        }
    }
}
