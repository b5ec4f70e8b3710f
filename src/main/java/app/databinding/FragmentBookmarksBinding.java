/*
 * Binds the fragment_bookmarks layout: inflate parses it, and bind finds each required child view
 * by id, stopping at the first one that is absent, then keeps the root CoordinatorLayout and
 * eleven child views in final fields. Four more ids (frame_tablayout, progressBar, toolbar, view)
 * must be present too, but no field keeps them, so they can be reached only through the root. The
 * fields are set once in the constructor and never change.
 */
package app.databinding;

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
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.LibSearchView;

public final class FragmentBookmarksBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton buttonBack;

  @NonNull
  public final MaterialButton buttonEdit;

  @NonNull
  public final MaterialButton buttonSearch;

  @NonNull
  public final MaterialButton buttonSettings;

  @NonNull
  public final MaterialCardView cardViewSearch;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LibSearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores what it is given without checks; bind is the path that makes sure every argument came
   * from the layout and is non-null.
   */
  public FragmentBookmarksBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar, @NonNull MaterialButton buttonBack, @NonNull MaterialButton buttonEdit, @NonNull MaterialButton buttonSearch, @NonNull MaterialButton buttonSettings, @NonNull MaterialCardView cardViewSearch, @NonNull LinearLayout linearLayout, @NonNull LibSearchView searchView, @NonNull TabLayout tabLayout, @NonNull TextView textViewTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonBack = buttonBack;
    this.buttonEdit = buttonEdit;
    this.buttonSearch = buttonSearch;
    this.buttonSettings = buttonSettings;
    this.cardViewSearch = cardViewSearch;
    this.linearLayout = linearLayout;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.textViewTitle = textViewTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given layout params by a container.
   */
  @NonNull
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so a non-null parent only supplies layout params; attaching
    // is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bookmarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarksBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was missing.
    int id;
    // A null lookup breaks out of this labeled block and skips the constructor, so the first
    // missing view in lookup order is the one reported. For example, if appbar and button_back are
    // found but button_edit is absent, the break happens with id set to R.id.button_edit.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the views under rootView, not rootView itself.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_back;
      MaterialButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_edit;
      MaterialButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_search;
      MaterialButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.button_settings;
      MaterialButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.cardView_search;
      MaterialCardView cardViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSearch == null) {
        break missingId;
      }

      id = R.id.frame_tablayout;
      // Checked only for presence; the binding keeps no field for it, and the same holds for
      // progressBar, toolbar and view below.
      FrameLayout frameTablayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (frameTablayoutCheck == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBarCheck = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCheck == null) {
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
      MaterialToolbar toolbarCheck = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCheck == null) {
        break missingId;
      }

      id = R.id.view;
      View viewCheck = ViewBindings.findChildViewById(rootView, id);
      if (viewCheck == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast assumes the layout's root is a
      // CoordinatorLayout.
      return new FragmentBookmarksBinding((CoordinatorLayout) rootView, appbar, buttonBack, buttonEdit, buttonSearch, buttonSettings, cardViewSearch, linearLayout, searchView, tabLayout, textViewTitle, viewPager);
    }
    // Turns the numeric id into its resource name, so the exception message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
