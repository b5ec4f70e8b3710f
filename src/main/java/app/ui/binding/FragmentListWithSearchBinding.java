/*
 * Binds the list-with-search fragment layout: a coordinator root with a toolbar, back and search
 * buttons, a title, a card, a custom search view, a LinearLayout, a swipe-refresh layout and a
 * list. The two-argument inflate looks up ten views in a fixed order, throws on the first missing
 * one and does not attach. The three-argument form can then add the root to parent. cardViewSearch
 * is an alias for cardView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import ru.zenvavo.ui.widgets.LibSearchView;
import ru.mangalib.lite.R;

public final class FragmentListWithSearchBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final MaterialButton buttonBack;

  public final MaterialButton buttonSearch;

  public final MaterialCardView cardView;

  public final LinearLayout linearLayout;

  public final RecyclerView recyclerView;

  public final LibSearchView searchView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final TextView textViewTitle;

  public final MaterialToolbar toolbar;

  /**
   * Set from cardView in the constructor; when built by inflate, both hold the view found under
   * cardView_search.
   */
  public final MaterialCardView cardViewSearch;

  public FragmentListWithSearchBinding(CoordinatorLayout rootView,
      MaterialButton buttonBack, MaterialButton buttonSearch,
      MaterialCardView cardView, LinearLayout linearLayout,
      RecyclerView recyclerView, LibSearchView searchView,
      SwipeRefreshLayout swipeRefreshLayout, TextView textViewTitle,
      MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonSearch = buttonSearch;
    this.cardView = cardView;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
    this.cardViewSearch = this.cardView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Delegates the lookups, then attaches only when asked; a true flag with a null parent throws
   * NullPointerException at addView.
   */
  public static FragmentListWithSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    FragmentListWithSearchBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      // Attaching after inflate means a missing view throws before parent is modified.
      parent.addView(binding.getRoot());
    }
    return binding;
  }

  public static FragmentListWithSearchBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // attachToRoot false makes inflate return the layout root, which the CoordinatorLayout cast
    // needs.
    View rootView = inflater.inflate(R.layout.fragment_list_with_search, parent, false);
    int id;
    missingId: {
      // appbar must be present for inflate to succeed, though it is neither stored nor passed to
      // the constructor.
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) z0_2.G(R.id.appbar, rootView);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_back;
      MaterialButton buttonBack = (MaterialButton) z0_2.G(R.id.button_back, rootView);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_search;
      MaterialButton buttonSearch = (MaterialButton) z0_2.G(R.id.button_search, rootView);
      if (buttonSearch == null) {
        break missingId;
      }

      // The ID looked up is cardView_search; the view is stored in the field cardView and mirrored
      // in cardViewSearch.
      id = R.id.cardView_search;
      MaterialCardView cardView = (MaterialCardView) z0_2.G(R.id.cardView_search, rootView);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) z0_2.G(R.id.linearLayout, rootView);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) z0_2.G(R.id.recyclerView, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      LibSearchView searchView = (LibSearchView) z0_2.G(R.id.searchView, rootView);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) z0_2.G(R.id.swipeRefreshLayout, rootView);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = (TextView) z0_2.G(R.id.textView_title, rootView);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) z0_2.G(R.id.toolbar, rootView);
      if (toolbar == null) {
        break missingId;
      }

      // Ten lookups succeeded; the constructor takes the root and nine views, without the app bar.
      return new FragmentListWithSearchBinding((CoordinatorLayout) rootView, buttonBack, buttonSearch,
          cardView, linearLayout, recyclerView, searchView, swipeRefreshLayout, textViewTitle,
          toolbar);
    }
    // The message names the first failing ID in check order, for example package:id/searchView
    // when searchView and toolbar are both absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
