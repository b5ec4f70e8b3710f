/*
 * Binds the list-with-create fragment layout: a coordinator root with a toolbar, create and filter
 * buttons, a swipe-refresh layout and a list. inflate requires seven views in a fixed order and
 * throws with the resource name of the first one missing. It passes five of them and the root to
 * the constructor and does not attach the view to parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;

public final class FragmentListWithCreateBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final MaterialButton buttonCreate;

  public final MaterialButton buttonFilter;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final MaterialToolbar toolbar;

  public FragmentListWithCreateBinding(CoordinatorLayout rootView,
      MaterialButton buttonCreate, MaterialButton buttonFilter,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout,
      MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonCreate = buttonCreate;
    this.buttonFilter = buttonFilter;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static FragmentListWithCreateBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.fragment_list_with_create, parent, false);
    int id;
    missingId: {
      // appbar is required here: a layout without it fails inflate, even though the constructor
      // receives no app bar.
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) z0_2.G(R.id.appbar, rootView);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_create;
      MaterialButton buttonCreate = (MaterialButton) z0_2.G(R.id.button_create, rootView);
      if (buttonCreate == null) {
        break missingId;
      }

      id = R.id.button_filter;
      MaterialButton buttonFilter = (MaterialButton) z0_2.G(R.id.button_filter, rootView);
      if (buttonFilter == null) {
        break missingId;
      }

      // The same holds for progressBar: the cast checks its type and the null test its presence,
      // but it is not passed to the constructor.
      id = R.id.progressBar;
      CircularProgressIndicator progressBar = (CircularProgressIndicator) z0_2.G(R.id.progressBar, rootView);
      if (progressBar == null) {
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

      // The binding is built only after all seven checks pass; the root must be a
      // CoordinatorLayout for this cast.
      return new FragmentListWithCreateBinding((CoordinatorLayout) rootView, buttonCreate, buttonFilter,
          recyclerView, swipeRefreshLayout, toolbar);
    }
    // id still holds the failing ID, for example R.id.button_filter if only that button is absent,
    // giving a message ending in package:id/button_filter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
