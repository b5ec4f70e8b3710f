/*
 * Binds the layout fragment_ignore_list to typed fields for its toolbar, search field and card,
 * swipe-to-refresh list, and back and search buttons. inflate creates the layout, and bind looks
 * up all eight views by id inside it and passes them to the constructor. A missing view stops the
 * binding with an exception naming it.
 */
package ru.mangalib.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.LibSearchView;

public final class FragmentIgnoreListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final MaterialButton buttonBack;

  @NonNull
  public final MaterialButton buttonSearch;

  @NonNull
  public final MaterialCardView cardViewSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LibSearchView searchView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The parameters run in the order bind looks the views up, not the order of the fields, so a
   * call must match this order. Two MaterialButtons stand in the list, and swapping them would
   * still compile.
   */
  public FragmentIgnoreListBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton buttonSearch, @NonNull MaterialCardView cardViewSearch, @NonNull RecyclerView recyclerView, @NonNull LibSearchView searchView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar, @NonNull MaterialButton buttonBack, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.textViewTitle = textViewTitle;
    this.buttonBack = buttonBack;
    this.buttonSearch = buttonSearch;
    this.cardViewSearch = cardViewSearch;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIgnoreListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIgnoreListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent may be null only when attachToParent is false, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_ignore_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIgnoreListBinding bind(@NonNull View rootView) {
    int id;
    // The checks run from button_search to textView_title. With both toolbar and textView_title
    // missing, the message names toolbar, the first failure, and later views are not looked up.
    missingId: {
      id = R.id.button_search;
      // findChildViewById searches only below the root, so the root's own id never satisfies a
      // lookup.
      MaterialButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.cardView_search;
      MaterialCardView cardViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      LibSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.button_back;
      MaterialButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new FragmentIgnoreListBinding((CoordinatorLayout) rootView, buttonSearch, cardViewSearch, recyclerView, searchView, swipeRefreshLayout, toolbar, buttonBack, textViewTitle);
    }
    // getResourceName gives the full package:id/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
