/*
 * Receives the year picked for a range filter's lower bound and stores it as min, null included.
 * It then rebinds the range values so the field shows the new value.
 */
package filter

import app.catalog.item.FilterItem.RangeFilterItem
import app.ui.binding.FilterInputBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class FromValueUpdater(val binding: a9.a_2<RangeFilterItem, FilterInputBinding>) :
    Function1<Int?, Unit> {
    override fun invoke(year: Int?) {
        binding.item.min = year
        FilterItemBinder.bindRangeValues(binding)
    }
}
