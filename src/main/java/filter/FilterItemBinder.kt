package filter

import a9.a_2
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import app.catalog.item.FilterItem.RangeFilterItem
import app.ui.binding.FilterInputBinding

class FilterItemBinder {
    companion object {
        fun bindRangeValues(
            binding: a_2<RangeFilterItem, FilterInputBinding>,
        ) {
            // A null bound clears its field.
            val startText = if (binding.h().min != null) binding.h().min.toString() else null
            val endText = if (binding.h().max != null) binding.h().max.toString() else null
            binding.b.apply {
                startValue.setText(startText)
                endValue.setText(endText)
            }
        }
    }

    /**
     * One filter instance serves both fields, so each is checked against the same min..max of the
     * item's filter.
     */
    val binder: (a_2<RangeFilterItem, FilterInputBinding>) -> Unit = {
        val binding = it
        val rangeInputFilter = RangeInputFilter(binding)

        binding.b.apply {
            startValue.filters = arrayOf(rangeInputFilter)
            endValue.filters = arrayOf(rangeInputFilter)

            startValue.setOnEditorActionListener { view, actionId, _ ->
                if (view.isVisible && actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.h().min = startValue.text.toString().toFloatOrNull()
                    view.clearFocus()
                }
                // Returning true consumes every editor action, not only DONE.
                true
            }
            endValue.setOnEditorActionListener { view, actionId, _ ->
                if (view.isVisible && actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.h().max = endValue.text.toString().toFloatOrNull()
                    view.clearFocus()
                }
                true
            }
            // Losing focus also commits; text that does not parse stores null.
            startValue.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    binding.h().min = startValue.text.toString().toFloatOrNull()
                }
            }
            endValue.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    binding.h().max = endValue.text.toString().toFloatOrNull()
                }
            }
            // Each edit writes the parsed value at once, so a partial entry like "-" sets the
            // bound to null.
            startValue.addTextChangedListener(
                afterTextChanged = { text ->
                    binding.h().min = text?.toString()?.toFloatOrNull()
                },
            )
            endValue.addTextChangedListener(
                afterTextChanged = { text ->
                    binding.h().max = text?.toString()?.toFloatOrNull()
                },
            )
            // The cursor is shown only once the field is clicked.
            startValue.setOnClickListener {
                startValue.isCursorVisible = true
            }
            endValue.setOnClickListener {
                endValue.isCursorVisible = true
            }
        }

        binding.f(FilterFieldBinder(it))
    }
}
