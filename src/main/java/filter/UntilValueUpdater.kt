package filter

import app.catalog.item.FilterItem.RangeFilterItem
import app.ui.binding.FilterInputBinding

class UntilValueUpdater(val binding: a9.a_2<RangeFilterItem, FilterInputBinding>) :
    Function1<Int?, Unit> {
    override fun invoke(p1: Int?) {
        // A null pick clears the upper bound before the refresh call.
        binding.h().max = p1 as Number?;
        FragmentBookmarkTabBinding.refresh(binding = binding)
    }
}
