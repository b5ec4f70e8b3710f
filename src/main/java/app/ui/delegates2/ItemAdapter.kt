package app.ui.delegates2

import app.catalog.item.CatalogItem
import app.detail.MediaActionsListener
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate
import ui.util.BackPressHandler

/**
 * Picks a delegate per item using each delegate's predicate. Lists are diffed with
 * ItemDiffCallback off the main thread. Both listeners reach only the binders that need them.
 */
open class ItemAdapter(
    callback: MediaActionsListener,
    listener: BackPressHandler,
) : AsyncListDifferDelegationAdapter<CatalogItem>(ItemDiffCallback()) {
    init {
        // Registered under the fixed view type 6. The delegates added below get automatically
        // assigned types that skip 6.
        delegatesManager.addDelegate(
            6,
            DslViewBindingListAdapterDelegate(
                ItemViewHolderFactory,
                CellItemPredicate(),
                EmptyBindingInit,
                ContentViewFactory
            )
        )
        // No view type is given, so the delegates manager assigns the next free one.
        delegatesManager.addDelegate(
            DslViewBindingListAdapterDelegate(
                SearchItemInflater,
                ItemTypeGMatcher(),
                ChatRepository(callback),
                DelegateFactoryB
            )
        )
        delegatesManager.addDelegate(
            DslViewBindingListAdapterDelegate(
                LayoutInflaterFactory,
                LoadSimilarAction(),
                FullWidthBinder,
                InflaterFromParent
            )
        )
        delegatesManager.addDelegate(
            DslViewBindingListAdapterDelegate(
                ListItemInflater,
                FlowLifecycleUtils(),
                EmptyBindingInitAlt,
                ParentViewHolderFactory
            )
        )
        delegatesManager.addDelegate(
            DslViewBindingListAdapterDelegate(
                ErrorStateInflater,
                ItemTypeAPredicate(),
                ErrorButtonsBinder(listener),
                ParentViewHolderFactoryB
            )
        )
    }
}
