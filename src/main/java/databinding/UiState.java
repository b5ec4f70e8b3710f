/*
 * Binds the fragment_faq layout, rooted in a CoordinatorLayout, exposing only its progress
 * indicator and toolbar. inflate creates the tree, optionally adds it to a parent, and calls bind.
 * bind checks five IDs in order and fails with a NullPointerException naming the first one absent.
 * The app bar, fragment container and path row must exist, but they are not kept.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import ru.mangalib.lite.R;

public final class UiState implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  public UiState(@NonNull CoordinatorLayout rootView, @NonNull CircularProgressIndicator progressBar, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiState inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiState inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here so that addView below is the single attach point. A null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiState bind(@NonNull View rootView) {
    // Holds the ID of the current lookup; after a break it names the missing view for the message
    // below.
    int id;
    missingId: {
      id = R.id.appbar;
      // This and the next two lookups are presence-only: their results are dropped once they pass
      // the null check.
      AppBarLayout appbarCheck = ViewBindings.findChildViewById(rootView, id);
      if (appbarCheck == null) {
        break missingId;
      }

      id = R.id.fragmentContainerView;
      FrameLayout fragmentContainerViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerViewCheck == null) {
        break missingId;
      }

      id = R.id.layout_path;
      LinearLayout layoutPathCheck = ViewBindings.findChildViewById(rootView, id);
      if (layoutPathCheck == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five IDs are found. The root cast throws a ClassCastException for a
      // root of any other type.
      return new UiState((CoordinatorLayout) rootView, progressBar, toolbar);
    }
    // If, say, layout_path is absent, id is R.id.layout_path here, and the message ends with
    // ":id/layout_path".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
