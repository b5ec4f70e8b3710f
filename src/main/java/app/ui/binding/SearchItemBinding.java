/*
 * Inflates the search item layout and binds its FrameLayout root, the card found under
 * cardView_search and an AndroidX SearchView. inflate checks the card before the search view,
 * throws with the resource name of the first one missing and does not attach the result to parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;

public final class SearchItemBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final MaterialCardView cardView;

  public final SearchView searchView;

  /**
   * Alias set from cardView in the constructor, so both names reach one card.
   */
  public final MaterialCardView cardViewSearch;

  public SearchItemBinding(FrameLayout rootView, MaterialCardView cardView,
      SearchView searchView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.searchView = searchView;
    this.cardViewSearch = this.cardView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static SearchItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_search, parent, false);
    int id;
    missingId: {
      id = R.id.cardView_search;
      MaterialCardView cardView = (MaterialCardView) z0_2.G(R.id.cardView_search, rootView);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.searchView;
      // The cast is to the appcompat SearchView, unlike the custom search view in the
      // list-with-search binding; a different widget class at this ID fails the cast.
      SearchView searchView = (SearchView) z0_2.G(R.id.searchView, rootView);
      if (searchView == null) {
        break missingId;
      }

      return new SearchItemBinding((FrameLayout) rootView, cardView, searchView);
    }
    // If the card is missing, the search view is never looked up and the message names
    // cardView_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
