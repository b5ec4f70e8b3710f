package filter

import app.catalog.item.FilterItem
import app.client.SettingsStore
import delegates.PagesAdapter
import delegates.dsl.AdapterDelegate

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
            AdapterDelegate(
                ThreeStateBindingFactory,
                IsFilterItem(),
                CheckboxItemBinder(callback, tag),
                ParentInflaterFactory,
            ),
        )

        // The delegates below are appended in this order after the inserted one.
        delegates.add(
            AdapterDelegate(
                FilterItemInflater,
                FilterItemPredicate(),
                FilterItemDelegate(callback),
                ParentViewInflater,
            ),
        )

        delegates.add(
            AdapterDelegate(
                FilterTitleInflater,
                IsTitleItem(),
                ButtonBinder(callback),
                TitleInflaterFactory,
            ),
        )

        delegates.add(
            AdapterDelegate(
                FilterInputBindingFactory,
                IsCheckboxFilter(),
                FilterItemBinder,
                InputInflaterFactory,
            ),
        )
    }
}
