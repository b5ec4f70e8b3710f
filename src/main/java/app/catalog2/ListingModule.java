/*
 * Builds the list adapter for a TeamsFragment: after the ItemAdapter setup, it registers one
 * delegate that shows CatalogItem entries accepted by HeaderItemPredicate, inflated with
 * ItemLayoutInflater and filled by a ChapterItemBinder bound to the fragment.
 */
package app.catalog2;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate;
import java.util.List;

import app.ui.delegates2.ChapterItemBinder;
import app.ui.delegates2.HeaderItemPredicate;
import app.ui.delegates2.HeaderViewFactory;
import app.ui.delegates2.ItemLayoutInflater;

import app.catalog.item.CatalogItem;

@SuppressWarnings("unused")
public final class ListingModule extends app.ui.delegates2.ItemAdapter {

	public ListingModule(final TeamsFragment fragment) {
		super(fragment, fragment);
		final AdapterDelegatesManager<List<CatalogItem>> manager = delegatesManager;
		final ChapterItemBinder binder = new ChapterItemBinder(fragment);
		final HeaderItemPredicate predicate = new HeaderItemPredicate();
		// The delegate is registered under view type 40.
		manager.addDelegate(40, new DslViewBindingListAdapterDelegate<>(ItemLayoutInflater.INSTANCE, predicate, binder, HeaderViewFactory.INSTANCE));
	}
}
