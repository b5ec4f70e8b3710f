/*
 * Binds the list-with-app-bar fragment layout: a coordinator root holding an app bar, a toolbar,
 * two toolbar LinearLayouts, a swipe-refresh layout and a list. The two-argument inflate inflates
 * without attaching, looks up six views in a fixed order and throws with the resource name of the
 * first one missing. The three-argument inflate builds on it and can add the result to parent
 * afterwards. Two fields are aliases for views already held.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;

public final class FragmentListWithAppbarBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final LinearLayout layoutToolbar;

  public final LinearLayout layoutToolbarButtons;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final MaterialToolbar toolbar;

  /**
   * appbar and swipeRefresh are set from appBar and swipeRefreshLayout in the constructor, so each
   * pair names one view object.
   */
  public final AppBarLayout appbar;

  public final SwipeRefreshLayout swipeRefresh;

  public FragmentListWithAppbarBinding(CoordinatorLayout rootView,
      AppBarLayout appBar, LinearLayout layoutToolbar,
      LinearLayout layoutToolbarButtons, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefreshLayout, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.layoutToolbar = layoutToolbar;
    this.layoutToolbarButtons = layoutToolbarButtons;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.appbar = this.appBar;
    this.swipeRefresh = this.swipeRefreshLayout;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true the root is added to parent after binding, so parent must then be
   * non-null or addView throws NullPointerException; with false the result matches the
   * two-argument inflate.
   */
  public static FragmentListWithAppbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    FragmentListWithAppbarBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      // Added here rather than by LayoutInflater, so all views are checked first; a missing view
      // throws before parent is changed.
      parent.addView(binding.getRoot());
    }
    return binding;
  }

  public static FragmentListWithAppbarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // attachToRoot is false, so the inflater returns the layout root itself, which the
    // CoordinatorLayout cast at the end relies on.
    View rootView = inflater.inflate(R.layout.fragment_list_with_appbar, parent, false);
    int id;
    missingId: {
      // Checks run appbar, layout_toolbar, layout_toolbar_buttons, recyclerView,
      // swipeRefreshLayout, toolbar; if two views are missing, the earlier one in this order is
      // named.
      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) z0_2.G(R.id.appbar, rootView);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      LinearLayout layoutToolbar = (LinearLayout) z0_2.G(R.id.layout_toolbar, rootView);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.layout_toolbar_buttons;
      LinearLayout layoutToolbarButtons = (LinearLayout) z0_2.G(R.id.layout_toolbar_buttons, rootView);
      if (layoutToolbarButtons == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) z0_2.G(R.id.recyclerView, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) z0_2.G(R.id.swipeRefreshLayout, rootView);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) z0_2.G(R.id.toolbar, rootView);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentListWithAppbarBinding((CoordinatorLayout) rootView, appBar, layoutToolbar,
          layoutToolbarButtons, recyclerView, swipeRefreshLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
