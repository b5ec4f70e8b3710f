/*
 * Binds a screen under a CoordinatorLayout root that has a toolbar with back and search buttons, a
 * search card, a tab strip and a ViewPager2. inflate inflates it detached and resolves eleven ids
 * in order. It passes nine children plus the root to the constructor; appbar and frame_tablayout
 * are only checked for presence. A null lookup ends the checks and throws with that id's resource
 * name. textViewTitle aliases textTitle.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import ru.zenvavo.ui.widgets.LibSearchView;
import ru.mangalib.lite.R;

public final class PagerWithTabsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonBack;

  @NonNull
  public final MaterialButton buttonSearch;

  @NonNull
  public final MaterialCardView cardViewSearch;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LibSearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Same TextView as textTitle, copied from it at the end of the constructor.
   */
  public final TextView textViewTitle;

  public PagerWithTabsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton buttonBack, @NonNull MaterialButton buttonSearch,
      @NonNull MaterialCardView cardViewSearch, @NonNull LinearLayout linearLayout,
      @NonNull LibSearchView searchView, @NonNull TabLayout tabLayout,
      @NonNull TextView textTitle, @NonNull MaterialToolbar toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonSearch = buttonSearch;
    this.cardViewSearch = cardViewSearch;
    this.linearLayout = linearLayout;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    // Reads the field assigned just above, so this line must remain after it.
    this.textViewTitle = this.textTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerWithTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Inflated detached; attaching the root to parent is left to the caller.
    View rootView = inflater.inflate(R.layout.fragment_pager_with_tabs, parent, false);
    int id;
    missingId: {
      // appbar is required but not stored; removing it from the layout makes inflate throw.
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) z0_2.G(id, rootView);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_back;
      MaterialButton buttonBack = (MaterialButton) z0_2.G(id, rootView);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_search;
      MaterialButton buttonSearch = (MaterialButton) z0_2.G(id, rootView);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.cardView_search;
      MaterialCardView cardViewSearch = (MaterialCardView) z0_2.G(id, rootView);
      if (cardViewSearch == null) {
        break missingId;
      }

      // frame_tablayout is another presence-only check.
      id = R.id.frame_tablayout;
      FrameLayout frameTablayout = (FrameLayout) z0_2.G(id, rootView);
      if (frameTablayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) z0_2.G(id, rootView);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.searchView;
      // The cast to LibSearchView fails with ClassCastException unless the view with this id in
      // the layout is that type.
      LibSearchView searchView = (LibSearchView) z0_2.G(id, rootView);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) z0_2.G(id, rootView);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textTitle = (TextView) z0_2.G(id, rootView);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) z0_2.G(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) z0_2.G(id, rootView);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast to succeed.
      return new PagerWithTabsBinding((CoordinatorLayout) rootView, buttonBack, buttonSearch,
          cardViewSearch, linearLayout, searchView, tabLayout, textTitle, toolbar, viewPager);
    }
    // Reached only through a break, with id still naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
