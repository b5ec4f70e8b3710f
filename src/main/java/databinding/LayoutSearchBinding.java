/*
 * Binds the search layout's single required search view, of type LibSearchView, under a
 * FrameLayout root. inflate creates the tree and calls bind. bind throws a NullPointerException
 * with the searchView resource name if that child is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.LibSearchView;

public final class LayoutSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LibSearchView searchView;

  public LayoutSearchBinding(@NonNull FrameLayout rootView, @NonNull LibSearchView searchView) {
    this.rootView = rootView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached. Attaching below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.searchView;
      // The generic result is cast to LibSearchView on assignment. A view that has this ID but
      // another type would therefore fail with a ClassCastException rather than the missing-view
      // error.
      LibSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the root is a FrameLayout.
      return new LayoutSearchBinding((FrameLayout) rootView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
