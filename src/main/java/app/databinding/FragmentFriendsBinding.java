/*
 * Binds the fragment_friends layout: bind finds each required child by id below the root, stopping
 * at the first absent one, and the constructor stores the root CoordinatorLayout plus ten children
 * in final fields. The linearLayout id is required but not kept, so that view is reachable only
 * through the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.LibSearchView;

public final class FragmentFriendsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonAcceptAll;

  @NonNull
  public final MaterialButton buttonBack;

  @NonNull
  public final MaterialButton buttonRejectAll;

  @NonNull
  public final MaterialButton buttonSearch;

  @NonNull
  public final MaterialCardView cardViewSearch;

  @NonNull
  public final LibSearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores its arguments without checks; bind is the path that makes sure each one came from the
   * layout and is non-null.
   */
  public FragmentFriendsBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton buttonAcceptAll, @NonNull MaterialButton buttonBack, @NonNull MaterialButton buttonRejectAll, @NonNull MaterialButton buttonSearch, @NonNull MaterialCardView cardViewSearch, @NonNull LibSearchView searchView, @NonNull TabLayout tabLayout, @NonNull TextView textViewTitle, @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonAcceptAll = buttonAcceptAll;
    this.buttonBack = buttonBack;
    this.buttonRejectAll = buttonRejectAll;
    this.buttonSearch = buttonSearch;
    this.cardViewSearch = cardViewSearch;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A non-null parent only supplies layout params here; attaching is done next by hand, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on a break it still holds the id of the missing view.
    int id;
    // A null lookup breaks out of this labeled block and skips the constructor, so the first
    // missing view in lookup order is reported: if every button and cardView_search are found but
    // linearLayout is absent, the break leaves id as R.id.linearLayout.
    missingId: {
      id = R.id.button_accept_all;
      // findChildViewById looks among rootView's descendants; rootView itself is not matched.
      MaterialButton buttonAcceptAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonAcceptAll == null) {
        break missingId;
      }

      id = R.id.button_back;
      MaterialButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_reject_all;
      MaterialButton buttonRejectAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonRejectAll == null) {
        break missingId;
      }

      id = R.id.button_search;
      MaterialButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.cardView_search;
      MaterialCardView cardViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSearch == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      // Checked only for presence; no field keeps this view.
      LinearLayout linearLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheck == null) {
        break missingId;
      }

      id = R.id.searchView;
      LibSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all eleven lookups found a view; the cast assumes the layout root is a
      // CoordinatorLayout.
      return new FragmentFriendsBinding((CoordinatorLayout) rootView, buttonAcceptAll, buttonBack, buttonRejectAll, buttonSearch, cardViewSearch, searchView, tabLayout, textViewTitle, toolbar, viewPager);
    }
    // The resource name makes the message identify the absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
