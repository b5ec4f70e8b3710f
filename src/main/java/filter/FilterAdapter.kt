/*
 * Builds the filter list adapter from four view-binding delegates. Each delegate pairs a layout
 * factory, a type check, an inflater source and a binder. For each element, the first registered
 * delegate whose check accepts it creates and binds the row. Items are diffed through
 * FilterItemDiffCallback.
 */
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
        // Registered under view type 1; the delegates below take the next free view types.
        delegatesManager.addDelegate(
            1,
            adapterDelegateViewBinding(
                ThreeStateBindingFactory,
                IsFilterItem(),
                ParentInflaterFactory,
                CheckboxItemBinder(callback, tag),
            ),
        )

        // Group rows pass the callback on to their click handler.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(
                FilterItemInflater,
                FilterItemPredicate(),
                ParentViewInflater,
                FilterItemDelegate(callback),
            ),
        )

        // Title rows hand the same callback to a ButtonBinder.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(
                FilterTitleInflater,
                IsTitleItem(),
                TitleInflaterFactory,
                ButtonBinder(callback),
            ),
        )

        // This delegate's binder comes from a FilterItemBinder built once here and shared by all
        // rows of this type.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(
                FilterInputBindingFactory,
                IsCheckboxFilter(),
                ParentInflater,
                FilterItemBinder().binder,
            ),
        )
    }
}
