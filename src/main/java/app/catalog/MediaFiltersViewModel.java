/*
 * Item adapter for the catalog fragment's list. It passes the fragment in both ItemAdapter
 * constructor slots and adds one DSL view-binding delegate.
 */
package app.catalog;

import app.ui.delegates2.DividerItemPredicate;
import app.ui.delegates2.FooterViewFactory;
import app.ui.delegates2.ItemAdapter;
import app.ui.delegates2.ItemInflaterLambda;
import app.ui.delegates2.MangaItemBinder;
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate;

public final class MediaFiltersViewModel extends ItemAdapter {

    public MediaFiltersViewModel(CatalogFragment catalogFragment) {
        super(catalogFragment, catalogFragment);
        // Registered under view type 40, the number the adapter reports for items this delegate's
        // predicate accepts.
        delegatesManager.addDelegate(40, new DslViewBindingListAdapterDelegate<>(
                ItemInflaterLambda.INSTANCE,
                new DividerItemPredicate(),
                new MangaItemBinder(catalogFragment),
                FooterViewFactory.INSTANCE
        ));
    }

}
