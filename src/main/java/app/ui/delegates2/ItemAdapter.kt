/*
 * Sets up a list adapter that shows catalog items of five kinds. Each kind has its own delegate,
 * built from four parts: an inflater for the binding, a predicate on the item, a factory for the
 * LayoutInflater, and a setup block for the holder. The diffing base class compares item lists
 * with ItemDiffCallback.
 */
package app.ui.delegates2

import app.catalog.item.CatalogItem
import app.detail.MediaActionsListener
import app.ui.delegates.GenericInflater
import app.ui.binding.ErrorItemBinding
import app.ui.binding.ItemLabelBinding
import app.ui.binding.ItemStateLoadingBinding
import app.ui.binding.LoadingItemBinding
import app.ui.binding.SearchItemBinding
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ui.util.BackPressHandler

/**
 * The callback is only given to the search delegate, and the listener only to the error delegate.
 */
open class ItemAdapter(
    callback: MediaActionsListener,
    listener: BackPressHandler,
) : AsyncListDifferDelegationAdapter<CatalogItem>(ItemDiffCallback()) {
    init {
        // This delegate is given view type 6 by hand. The delegates added after it leave the
        // number to the manager, and the numbers it picks must not clash with 6.
        delegatesManager.addDelegate(
            6,
            adapterDelegateViewBinding<CatalogItem.Loading, CatalogItem, LoadingItemBinding>(
                SecondaryItemInflaterLambda,
                CellItemPredicate(),
                ContentViewFactory,
                EmptyBindingInit
            )
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<CatalogItem.Placeholder, CatalogItem, SearchItemBinding>(
                SearchItemInflater(),
                SearchQueryItemMatcher(),
                HeaderViewFactory,
                SearchDelegateBinding(callback)
            )
        )
        // Unlike the other delegates, the label delegate does its type check inline, with a
        // lambda, and has no predicate class.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<CatalogItem.Label, CatalogItem, ItemLabelBinding>(
                GenericInflater,
                { item, _, _ -> item is CatalogItem.Label },
                InflaterFromParent,
                FullWidthBinder
            )
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<CatalogItem.Divider, CatalogItem, ItemStateLoadingBinding>(
                ListItemInflater,
                ItemTypeEPredicate(),
                ParentViewHolderFactory,
                EmptyBindingInitAlt
            )
        )
        // The error rows are bound through ErrorButtonsBinder, which is given the listener.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<CatalogItem.Spinner, CatalogItem, ErrorItemBinding>(
                ErrorStateInflater,
                ItemTypeAPredicate(),
                ParentViewHolderFactoryB,
                ErrorButtonsBinder(listener)
            )
        )
    }
}
