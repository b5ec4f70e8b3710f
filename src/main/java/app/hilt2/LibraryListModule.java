/*
 * Builds a list adapter for a UsersFragment and registers one view-binding delegate for point
 * items, combining an inflater, a type predicate, a binder tied to the fragment and a view holder
 * factory.
 */
package app.hilt2;

import app.ui.delegates2.ItemAdapter;
import app.ui.delegates2.ItemTypeIPredicate;
import app.ui.delegates2.ParentViewHolderFactoryAlt;
import app.ui.delegates2.PointItemBinder;
import app.ui.delegates2.PointItemInflater;
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate;

public final class LibraryListModule extends ItemAdapter {

    public LibraryListModule(UsersFragment fragment) {
        super(fragment, fragment);
        PointItemBinder binder = new PointItemBinder(fragment);
        ItemTypeIPredicate predicate = new ItemTypeIPredicate();
        // Registered under view type 40, so no other delegate may claim that number.
        delegatesManager.addDelegate(40,
            new DslViewBindingListAdapterDelegate<>(
                PointItemInflater.INSTANCE,
                predicate,
                binder,
                ParentViewHolderFactoryAlt.INSTANCE
            ));
    }
}
