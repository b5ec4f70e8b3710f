/*
 * Keeps a range filter's upper bound in step with its end input. Each text change reparses the
 * inputEnd field and writes the result to the bound item's max.
 */
package filter;

import android.text.Editable;
import android.text.TextWatcher;

import app.catalog.item.FilterItem;
import app.ui.binding.FilterInputBinding;
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder;

public final class EndValueWatcher implements TextWatcher {

    public final AdapterDelegateViewBindingViewHolder<FilterItem.RangeFilterItem, FilterInputBinding> holder;

    public EndValueWatcher(AdapterDelegateViewBindingViewHolder<FilterItem.RangeFilterItem, FilterInputBinding> holder) {
        this.holder = holder;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        AdapterDelegateViewBindingViewHolder<FilterItem.RangeFilterItem, FilterInputBinding> holder = this.holder;
        // Reads inputEnd through the holder's binding rather than using the charSequence argument.
        Editable text = holder.getBinding().inputEnd.getText();
        Number number = null;
        String value = text != null ? text.toString() : null;
        // Null or empty text skips parsing and leaves number null, so clearing the field clears
        // max.
        if (value == null || value.length() == 0) {
            value = null;
        }
        FilterItem.RangeFilterItem rangeItem = holder.getItem();
        // Parsing follows the type of the filter's max: toFloatOrNull for a Float, toIntOrNull otherwise.
        if (holder.getItem().getFilter().getMax() instanceof Float) {
            if (value != null) {
                // For example "12.5" gives 12.5f here, while with an Int max, toIntOrNull turns
                // "12.5" or "abc" into null.
                number = kotlin.text.StringsKt.toFloatOrNull(value);
            }
        } else if (value != null) {
            number = kotlin.text.StringsKt.toIntOrNull(value);
        }
        // Written on every change, so an unparsable entry also sets max to null.
        rangeItem.max = number;
    }
}
