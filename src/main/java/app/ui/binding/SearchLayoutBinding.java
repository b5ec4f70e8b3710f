/*
 * Binds the fragment_search layout: a CoordinatorLayout root with an app bar, a toolbar, a
 * LibSearchView, a TabLayout, a frame and a RecyclerView. bind checks six ids in order and throws
 * on the first one missing, but only four of the found views become fields. appbar and
 * frame_tablayout must exist and are then dropped.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.LibSearchView;

public final class SearchLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LibSearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  public SearchLayoutBinding(@NonNull CoordinatorLayout rootView, @NonNull RecyclerView recyclerView, @NonNull LibSearchView searchView, @NonNull TabLayout tabLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The order is appbar, frame_tablayout, recyclerView, searchView, tabLayout, toolbar. For
    // example, a layout lacking both recyclerView and toolbar reports recyclerView, since the
    // block exits at the first failure.
    missingId: {
      id = R.id.appbar;
      // Found only to prove it exists, and nothing keeps the reference. The typed assignment also
      // casts, so a view of another type under this id throws ClassCastException.
      AppBarLayout appbarCheck = ViewBindings.findChildViewById(rootView, id);
      if (appbarCheck == null) {
        break missingId;
      }

      id = R.id.frame_tablayout;
      FrameLayout frameTablayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (frameTablayoutCheck == null) {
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

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout. The two views checked only for existence are not
      // passed on.
      return new SearchLayoutBinding((CoordinatorLayout) rootView, recyclerView, searchView, tabLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
