package filter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import app.catalog.item.FilterItem.RangeFilterItem
import app.ui.binding.FilterInputBinding

class FilterItemBinder {
    companion object {
        fun bindRangeValues(
            binding: AdapterDelegateViewBindingViewHolder<RangeFilterItem, FilterInputBinding>,
        ) {
            // A null bound clears its field.
            val startText = if (binding.item.min != null) binding.item.min.toString() else null
            val endText = if (binding.item.max != null) binding.item.max.toString() else null
            binding.binding.apply {
                startValue.setText(startText)
                endValue.setText(endText)
            }
        }
    }

    /**
     * One filter instance serves both fields, so each is checked against the same min..max of the
     * item's filter.
     */
    val binder: (AdapterDelegateViewBindingViewHolder<RangeFilterItem, FilterInputBinding>) -> Unit = {
        val binding = it
        val rangeInputFilter = RangeInputFilter(binding)

        binding.binding.apply {
            startValue.filters = arrayOf(rangeInputFilter)
            endValue.filters = arrayOf(rangeInputFilter)

            startValue.setOnEditorActionListener { view, actionId, _ ->
                if (view.isVisible && actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.item.min = startValue.text.toString().toFloatOrNull()
                    view.clearFocus()
                }
                // Returning true consumes every editor action, not only DONE.
                true
            }
            endValue.setOnEditorActionListener { view, actionId, _ ->
                if (view.isVisible && actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.item.max = endValue.text.toString().toFloatOrNull()
                    view.clearFocus()
                }
                true
            }
            // Losing focus also commits; text that does not parse stores null.
            startValue.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    binding.item.min = startValue.text.toString().toFloatOrNull()
                }
            }
            endValue.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    binding.item.max = endValue.text.toString().toFloatOrNull()
                }
            }
            // Each edit writes the parsed value at once, so a partial entry like "-" sets the
            // bound to null.
            startValue.addTextChangedListener(
                afterTextChanged = { text ->
                    binding.item.min = text?.toString()?.toFloatOrNull()
                },
            )
            endValue.addTextChangedListener(
                afterTextChanged = { text ->
                    binding.item.max = text?.toString()?.toFloatOrNull()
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

        binding.bind(FilterFieldBinder(it))
    }
}
