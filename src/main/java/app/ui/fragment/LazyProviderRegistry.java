/*
 * Extends ItemAdapter for a FranchisesFragment by registering one more delegate for
 * CatalogItem.PersonItem rows. In the library's argument order, FranchiseItemInflater creates the
 * binding and SubscriptionItemMatcher decides which items the delegate takes.
 * SubscriptionItemBinder sets up each view holder, and ParentInflaterFactory supplies the layout
 * inflater.
 */
package app.ui.fragment;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;

import app.catalog.item.CatalogItem;

import app.ui.delegates2.FranchiseItemInflater;
import app.ui.delegates2.ItemAdapter;
import app.ui.delegates2.ParentInflaterFactory;
import app.ui.delegates2.SubscriptionItemBinder;
import app.ui.delegates2.SubscriptionItemMatcher;

import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate;

public final class LazyProviderRegistry extends ItemAdapter {

   public LazyProviderRegistry(FranchisesFragment fragment) {
      super(fragment, fragment);
      // this.delegatesManager is only available here because the superclass constructor has
      // already run.
      AdapterDelegatesManager<List<CatalogItem>> delegatesManager = this.delegatesManager;
      SubscriptionItemBinder binder = new SubscriptionItemBinder(fragment, fragment);
      SubscriptionItemMatcher matcher = new SubscriptionItemMatcher();
      DslViewBindingListAdapterDelegate<CatalogItem.PersonItem, CatalogItem, ?> delegate = new DslViewBindingListAdapterDelegate<>(FranchiseItemInflater.INSTANCE, matcher, binder, ParentInflaterFactory.INSTANCE);
      // Registers under view type 40. AdapterDelegatesManager rejects a second delegate for a view
      // type that is already taken, so 40 must not clash with any type ItemAdapter registers.
      delegatesManager.addDelegate(40, delegate);
   }
}
