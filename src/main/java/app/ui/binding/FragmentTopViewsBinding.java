/*
 * Gives typed access to the views of the fragment_top_views layout, whose root is a
 * CoordinatorLayout. Both inflate overloads build the tree and end in bind. bind fetches every
 * expected view by id, fails at once with the id's name when one is absent, and only then
 * constructs the binding. The binding keeps six child views plus the root. Five more views
 * (appbar, frame_tablayout, imageView4, imageView5, textView_title) must be present for bind to
 * succeed but are not kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import ru.mangalib.lite.R;

public final class FragmentTopViewsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonBack;

  @NonNull
  public final ConstraintLayout buttonFilter;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentTopViewsBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton buttonBack, @NonNull ConstraintLayout buttonFilter, @NonNull TabLayout tabLayout, @NonNull TextView textViewTime, @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonFilter = buttonFilter;
    this.tabLayout = tabLayout;
    this.textViewTime = textViewTime;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopViewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and gets no LayoutParams from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopViewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A given parent is used here only for LayoutParams; attaching is done below and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_top_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopViewsBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when the labeled block is left early it
    // names the view that was not found.
    int id;
    // Each lookup below breaks out of this block on a null result; reaching the return inside
    // means every view was found, and falling out of the block leads to the throw.
    missingId: {
      id = R.id.appbar;
      // Lookups run in a fixed order and stop at the first miss, so if both appbar and toolbar are
      // absent the error names appbar.
      AppBarLayout appbarCheck = ViewBindings.findChildViewById(rootView, id);
      if (appbarCheck == null) {
        break missingId;
      }

      id = R.id.button_back;
      MaterialButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_filter;
      ConstraintLayout buttonFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilter == null) {
        break missingId;
      }

      id = R.id.frame_tablayout;
      FrameLayout frameTablayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (frameTablayoutCheck == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4Check = ViewBindings.findChildViewById(rootView, id);
      if (imageView4Check == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5Check = ViewBindings.findChildViewById(rootView, id);
      if (imageView5Check == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView_time;
      TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitleCheck = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleCheck == null) {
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

      // The cast assumes the root view is a CoordinatorLayout; any other root type raises
      // ClassCastException here.
      return new FragmentTopViewsBinding((CoordinatorLayout) rootView, buttonBack, buttonFilter, tabLayout, textViewTime, toolbar, viewPager);
    }
    // getResourceName turns the numeric id into its full resource name; a missing viewPager, for
    // example, gives a message ending in :id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
