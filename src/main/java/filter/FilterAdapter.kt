package filter

import app.catalog.item.FilterItem
import app.client.SettingsStore
import app.adapter.PagesAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

class FilterAdapter(
    flowPreferences: SettingsStore,
    callback: ValueListener,
    tag: String,
) : PagesAdapter<FilterItem>(FilterItemDiffCallback()) {
    init {
        // This is inserted at index 1, so the delegate list must already hold at least one entry.
        // It then sits after that entry.
        delegates.add(
            1,
            adapterDelegateViewBinding(
                ThreeStateBindingFactory,
                IsFilterItem(),
                ParentInflaterFactory,
                CheckboxItemBinder(callback, tag),
            ),
        )

        // The delegates below are appended in this order after the inserted one.
        delegates.add(
            adapterDelegateViewBinding(
                FilterItemInflater,
                FilterItemPredicate(),
                ParentViewInflater,
                FilterItemDelegate(callback),
            ),
        )

        delegates.add(
            adapterDelegateViewBinding(
                FilterTitleInflater,
                IsTitleItem(),
                TitleInflaterFactory,
                ButtonBinder(callback),
            ),
        )

        delegates.add(
            adapterDelegateViewBinding(
                FilterInputBindingFactory,
                IsCheckboxFilter(),
                InputInflaterFactory,
                FilterItemBinder,
            ),
        )
    }
}
