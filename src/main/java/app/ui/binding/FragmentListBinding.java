/*
 * Inflates the plain list fragment layout and binds its CoordinatorLayout root, RecyclerView and
 * SwipeRefreshLayout. inflate checks the two child views in order and throws on the first missing
 * one; parent only supplies layout params, since the view is not attached.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.internal.measurement.z0_2;

import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;

public final class FragmentListBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public FragmentListBinding(CoordinatorLayout rootView,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static FragmentListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.fragment_list, parent, false);
    // Updated before each lookup, so the error path reports recyclerView when both views are
    // missing, because that check runs first.
    int id;
    missingId: {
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

      // The root cast requires a CoordinatorLayout at the top of fragment_list; any other root
      // type throws ClassCastException.
      return new FragmentListBinding((CoordinatorLayout) rootView, recyclerView, swipeRefreshLayout);
    }
    // Converts the failing numeric ID to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
