package app.ui.delegates2

import app.catalog.item.CatalogItem
import app.detail.MediaActionsListener
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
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
            adapterDelegateViewBinding(
                ItemViewHolderFactory,
                CellItemPredicate(),
                ContentViewFactory,
                EmptyBindingInit
            )
        )
        // No view type is given, so the delegates manager assigns the next free one.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(
                SearchItemInflater,
                ItemTypeGMatcher(),
                DelegateFactoryB,
                ChatRepository(callback)
            )
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(
                LayoutInflaterFactory,
                LoadSimilarAction(),
                InflaterFromParent,
                FullWidthBinder
            )
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(
                ListItemInflater,
                FlowLifecycleUtils(),
                ParentViewHolderFactory,
                EmptyBindingInitAlt
            )
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(
                ErrorStateInflater,
                ItemTypeAPredicate(),
                ParentViewHolderFactoryB,
                ErrorButtonsBinder(listener)
            )
        )
    }
}
