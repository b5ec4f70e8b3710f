package app.catalog;

import app.ui.delegates2.DividerItemPredicate;
import app.ui.delegates2.FooterViewFactory;
import app.ui.delegates2.ItemAdapter;
import app.ui.delegates2.ItemInflaterLambda;
import app.ui.delegates2.MangaItemBinder;

public final class MediaFiltersViewModel extends ItemAdapter {

    /**
     * The same CatalogFragment fills both base-class arguments and also backs the MangaItemBinder
     * below.
     */
    public MediaFiltersViewModel(CatalogFragment catalogFragment) {
        super(catalogFragment, catalogFragment);
        delegates.a(40, new a9.b_2<>(
                ItemInflaterLambda.instance,
                new DividerItemPredicate(),
                new MangaItemBinder(catalogFragment),
                FooterViewFactory.INSTANCE
        ));
    }

}
