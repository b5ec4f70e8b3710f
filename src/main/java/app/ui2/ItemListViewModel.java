/*
 * Item adapter for PeopleFragment that adds one list delegate to the base adapter's delegates. The
 * fragment serves as both base constructor arguments and as the click binder's target.
 */
package app.ui2;

import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate;

import app.ui.delegates2.ItemAdapter;
import app.ui.delegates2.ItemTypeFPredicate;
import app.ui.delegates2.MangaSummaryInflater;
import app.ui.delegates2.ParentViewHolderFactoryC;
import app.ui.delegates2.SimpleClickBinder;

public final class ItemListViewModel extends ItemAdapter {
    public ItemListViewModel(final PeopleFragment fragment) {
        super(fragment, fragment);
        // Registering view type 40 throws IllegalArgumentException if the base adapter already
        // holds a delegate for it.
        this.delegatesManager.addDelegate(40, new DslViewBindingListAdapterDelegate<>(MangaSummaryInflater.INSTANCE, new ItemTypeFPredicate(), new SimpleClickBinder(fragment), ParentViewHolderFactoryC.INSTANCE));
    }
}
