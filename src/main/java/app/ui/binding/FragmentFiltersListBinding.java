/*
 * Binds the fragment_filters_list layout, a ConstraintLayout with a search view, a list and an
 * apply button, into final fields. inflate builds the tree and calls bind. bind requires five
 * children, keeps three of them, and throws naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.LibSearchView;

public final class FragmentFiltersListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonApply;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LibSearchView searchView;

  public FragmentFiltersListBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonApply, @NonNull RecyclerView recyclerView, @NonNull LibSearchView searchView) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiltersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiltersListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the root itself; attaching happens below only on request, and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_filters_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiltersListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // button_apply is looked up first, so it is the id reported when the tree lacks every
      // required child.
      id = R.id.button_apply;
      MaterialButton buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      // This child and linearLayout5 below must be present for bind to succeed, though neither is
      // passed to the constructor or stored.
      id = R.id.linearLayout;
      LinearLayout linearLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheck == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5Check = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5Check == null) {
        break missingId;
      }

      // Reached only after the two layout checks above succeed, so a tree lacking linearLayout
      // reports that id even if the list is also missing.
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

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException at
      // this point.
      return new FragmentFiltersListBinding((ConstraintLayout) rootView, buttonApply, recyclerView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
