/*
 * Wraps the tabs layout and exposes only its LinearLayout root. No children are resolved, so bind
 * checks only that the root is non-null and is a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;

public final class TabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public TabsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params; attaching is done by addView below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabsBinding bind(@NonNull View rootView) {
    // Catches a null root with a named message; otherwise the cast below would fail with a less
    // clear error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new TabsBinding((LinearLayout) rootView);
  }
}
