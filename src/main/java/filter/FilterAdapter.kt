package filter

import app.catalog.item.FilterItem
import app.client.SettingsStore
import app.adapter.PagesAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate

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
            DslViewBindingListAdapterDelegate(
                ThreeStateBindingFactory,
                IsFilterItem(),
                CheckboxItemBinder(callback, tag),
                ParentInflaterFactory,
            ),
        )

        // The delegates below are appended in this order after the inserted one.
        delegates.add(
            DslViewBindingListAdapterDelegate(
                FilterItemInflater,
                FilterItemPredicate(),
                FilterItemDelegate(callback),
                ParentViewInflater,
            ),
        )

        delegates.add(
            DslViewBindingListAdapterDelegate(
                FilterTitleInflater,
                IsTitleItem(),
                ButtonBinder(callback),
                TitleInflaterFactory,
            ),
        )

        delegates.add(
            DslViewBindingListAdapterDelegate(
                FilterInputBindingFactory,
                IsCheckboxFilter(),
                FilterItemBinder,
                InputInflaterFactory,
            ),
        )
    }
}
