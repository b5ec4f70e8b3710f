/*
 * Wires a range row's two text fields once per holder, then hands each bind to FilterFieldBinder.
 * Text flows back into item.min and item.max through the text watchers, the Done action and loss
 * of focus, while bindRangeValues pushes the item's values into the fields. Year rows use click
 * handlers instead of typing.
 */
package filter

import a9.a_2
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import app.catalog.item.FilterItem.RangeFilterItem
import app.display.GroupMode
import app.ui.binding.FilterInputBinding

class FilterItemBinder {
    companion object {
        fun bindRangeValues(
            binding: a_2<RangeFilterItem, FilterInputBinding>,
        ) {
            // A null bound shows as an empty field.
            val startText = if (binding.item.min != null) binding.item.min.toString() else null
            val endText = if (binding.item.max != null) binding.item.max.toString() else null
            binding.binding.apply {
                editTextFrom.setText(startText)
                editTextUntil.setText(endText)
            }
        }
    }

    val binder: (a_2<RangeFilterItem, FilterInputBinding>) -> Unit = {
        val binding = it
        val rangeInputFilter = RangeInputFilter(binding)

        binding.binding.apply {
            // Both fields share one RangeInputFilter, which checks typed text against the same
            // filter bounds whichever field it is in.
            editTextFrom.filters = arrayOf(rangeInputFilter)
            editTextUntil.filters = arrayOf(rangeInputFilter)

            // Returning true marks every editor action as handled, so the keyboard's default
            // action never runs. Only Done on a visible field stores the value and clears focus.
            editTextFrom.setOnEditorActionListener { view, actionId, _ ->
                if (view.isVisible && actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.item.min = editTextFrom.text.toString().toFloatOrNull()
                    view.clearFocus()
                }
                true
            }
            editTextUntil.setOnEditorActionListener { view, actionId, _ ->
                if (view.isVisible && actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.item.max = editTextUntil.text.toString().toFloatOrNull()
                    view.clearFocus()
                }
                true
            }
            // Leaving a field also stores its parsed value, which covers edits that end without
            // Done; text that does not parse gives null.
            editTextFrom.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    binding.item.min = editTextFrom.text.toString().toFloatOrNull()
                }
            }
            editTextUntil.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    binding.item.max = editTextUntil.text.toString().toFloatOrNull()
                }
            }
            // Each edit writes the parsed value at once, so a partial entry like "-" sets the
            // bound to null.
            // A bound is read as its filter's type: a Float filter's as a decimal, others (a year) whole.
            editTextFrom.addTextChangedListener(StartValueWatcher(binding))
            editTextUntil.addTextChangedListener(EndValueWatcher(binding))
            editTextFrom.setOnClickListener {
                editTextFrom.isCursorVisible = true
                // A year field opens the year picker for its bound (ClickListener 0: the lower one).
                ClickListener(binding, 0).onClick(it)
            }
            editTextUntil.setOnClickListener {
                editTextUntil.isCursorVisible = true
                if (binding.item.filter.type == GroupMode.YEAR) {
                    // The picker opens at the current upper bound cut to a whole number, and
                    // UntilValueUpdater receives the result.
                    YearPickerDialog.showYearPicker(root.context, "До:", binding.item.max?.toInt(), UntilValueUpdater(binding))
                }
            }
        }

        binding.bind(FilterFieldBinder(it))
    }
}
