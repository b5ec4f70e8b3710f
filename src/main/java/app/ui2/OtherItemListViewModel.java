/*
 * Item adapter for PublishersFragment that extends the base adapter with one delegate for items
 * FavouriteItemMatcher accepts, bound through LikesHiddenBinder.
 */
package app.ui2;

import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate;

import app.ui.delegates2.FavouriteItemMatcher;
import app.ui.delegates2.ItemAdapter;
import app.ui.delegates2.ItemBindingInflater;
import app.ui.delegates2.LikesHiddenBinder;
import app.ui.delegates2.ParentInflaterFactoryB;

public final class OtherItemListViewModel extends ItemAdapter {
    public OtherItemListViewModel(final PublishersFragment publishersFragment) {
        super(publishersFragment, publishersFragment);
        // View type 40 must still be free in the manager, since adapterdelegates throws
        // IllegalArgumentException on a duplicate registration without replacement.
        this.delegatesManager.addDelegate(40, new DslViewBindingListAdapterDelegate<>(ItemBindingInflater.INSTANCE, new FavouriteItemMatcher(), new LikesHiddenBinder(publishersFragment), ParentInflaterFactoryB.INSTANCE));
    }
}
