/*
 * Binds the fragment_data_and_memory layout, a CoordinatorLayout root with an app bar, a toolbar
 * and four cache and history buttons, to final fields. inflate builds the tree and defers to bind,
 * which checks six children in order and throws naming the first one absent. The constructor then
 * derives one more field from the root with its own lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class FragmentDataAndMemoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton buttonDataCache;

  @NonNull
  public final MaterialButton buttonHistory;

  @NonNull
  public final MaterialButton buttonImageCache;

  @NonNull
  public final MaterialButton buttonPageCache;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton buttonClear;

  public FragmentDataAndMemoryBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar, @NonNull MaterialButton buttonDataCache, @NonNull MaterialButton buttonHistory, @NonNull MaterialButton buttonImageCache, @NonNull MaterialButton buttonPageCache, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonDataCache = buttonDataCache;
    this.buttonHistory = buttonHistory;
    this.buttonImageCache = buttonImageCache;
    this.buttonPageCache = buttonPageCache;
    this.toolbar = toolbar;
    // Uses the same id as buttonDataCache through findViewById on the root, so both fields
    // normally hold the same button; bind does not check this field.
    this.buttonClear = rootView.findViewById(R.id.buttonDataCache);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataAndMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataAndMemoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the returned view as the layout root.
    // Attaching happens manually below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_data_and_memory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataAndMemoryBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor call, and id still holds the value set just
    // before the failed lookup. For example, if appbar and buttonDataCache are found but the
    // history button is not, id is R.id.buttonHistory.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.buttonDataCache;
      MaterialButton buttonDataCache = ViewBindings.findChildViewById(rootView, id);
      if (buttonDataCache == null) {
        break missingId;
      }

      id = R.id.buttonHistory;
      MaterialButton buttonHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonHistory == null) {
        break missingId;
      }

      id = R.id.buttonImageCache;
      MaterialButton buttonImageCache = ViewBindings.findChildViewById(rootView, id);
      if (buttonImageCache == null) {
        break missingId;
      }

      id = R.id.buttonPageCache;
      MaterialButton buttonPageCache = ViewBindings.findChildViewById(rootView, id);
      if (buttonPageCache == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting to CoordinatorLayout assumes the layout's root type; with another root the cast
      // throws even after all six lookups succeed.
      return new FragmentDataAndMemoryBinding((CoordinatorLayout) rootView, appbar, buttonDataCache, buttonHistory, buttonImageCache, buttonPageCache, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
