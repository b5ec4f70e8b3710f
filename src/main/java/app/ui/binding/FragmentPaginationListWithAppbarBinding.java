/*
 * Gathers the views of the fragment_pagination_list_with_appbar layout: a CoordinatorLayout root
 * with a toolbar area, a swipe-to-refresh list, and a bottom page bar with previous and next
 * buttons around a page label. inflate builds the tree and passes it to bind. bind resolves eleven
 * children in a fixed order, keeps ten of them in final fields, and throws naming the first id
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class FragmentPaginationListWithAppbarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final MaterialButton buttonPrev;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutPage;

  @NonNull
  public final LinearLayout layoutToolbar;

  @NonNull
  public final LinearLayout layoutToolbarButtons;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewPage;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Takes ten views in field order. bind supplies them as it found them, but a direct caller must
   * pass non-null views, since the constructor checks nothing.
   */
  public FragmentPaginationListWithAppbarBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton buttonNext, @NonNull MaterialButton buttonPrev, @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutPage, @NonNull LinearLayout layoutToolbar, @NonNull LinearLayout layoutToolbarButtons, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewPage, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.layoutBottom = layoutBottom;
    this.layoutPage = layoutPage;
    this.layoutToolbar = layoutToolbar;
    this.layoutToolbarButtons = layoutToolbarButtons;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewPage = textViewPage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaginationListWithAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaginationListWithAppbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching lets the root pick up the parent's layout params
    // and still be what bind receives. With attachToParent true the parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.fragment_pagination_list_with_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaginationListWithAppbarBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its id, so on a break id names the first missing child. For
    // example, if button_next is found but button_prev is not, the message names button_prev.
    missingId: {
      // The app bar must exist for bind to succeed, but it is only checked and not kept in a
      // field.
      id = R.id.appbar;
      AppBarLayout appbarCheck = ViewBindings.findChildViewById(rootView, id);
      if (appbarCheck == null) {
        break missingId;
      }

      id = R.id.button_next;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_prev;
      MaterialButton buttonPrev = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrev == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_page;
      LinearLayout layoutPage = ViewBindings.findChildViewById(rootView, id);
      if (layoutPage == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      LinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.layout_toolbar_buttons;
      LinearLayout layoutToolbarButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarButtons == null) {
        break missingId;
      }

      // The list and the swipeRefreshLayout are each found by searching below the root, so how
      // they nest inside each other does not matter to bind.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textView_page;
      TextView textViewPage = ViewBindings.findChildViewById(rootView, id);
      if (textViewPage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast assumes a CoordinatorLayout root
      // and throws ClassCastException for any other.
      return new FragmentPaginationListWithAppbarBinding((CoordinatorLayout) rootView, buttonNext, buttonPrev, layoutBottom, layoutPage, layoutToolbar, layoutToolbarButtons, recyclerView, swipeRefreshLayout, textViewPage, toolbar);
    }
    // Turns the numeric id back into its package:type/entry name, so the NullPointerException text
    // identifies the missing layout child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
