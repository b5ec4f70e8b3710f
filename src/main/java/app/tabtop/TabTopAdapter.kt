package app.tabtop

import app.detail.MediaActionsListener
import app.ui.delegates2.DividerItemPredicate
import app.ui.delegates2.FooterViewFactory
import app.ui.delegates2.ItemAdapter
import app.ui.delegates2.ItemInflaterLambda
import app.ui.delegates2.MangaItemBinder
import app.catalog.item.CatalogItem
import app.ui.binding.CardGridItemBinding
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ui.util.BackPressHandler

/** A tab of the top views: the catalog rows plus the title cards (view type 40, one grid cell each). */
class TabTopAdapter(callback: MediaActionsListener, listener: BackPressHandler) : ItemAdapter(callback, listener) {
    init {
        delegatesManager.addDelegate(
            40,
            adapterDelegateViewBinding<CatalogItem.MediaItem2, CatalogItem, CardGridItemBinding>(
                ItemInflaterLambda, DividerItemPredicate(), FooterViewFactory, MangaItemBinder(callback)
            )
        )
    }
}
