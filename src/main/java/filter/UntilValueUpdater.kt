/*
 * Receives the year picked for a range filter's upper bound and stores it as max, null included.
 * It then rebinds the range values so the field shows the new value.
 */
package filter

import app.catalog.item.FilterItem.RangeFilterItem
import app.ui.binding.FilterInputBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class UntilValueUpdater(val binding: a9.a_2<RangeFilterItem, FilterInputBinding>) :
    Function1<Int?, Unit> {
    override fun invoke(year: Int?) {
        binding.item.max = year
        FilterItemBinder.bindRangeValues(binding)
    }
}
