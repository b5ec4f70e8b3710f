/*
 * Holds a typed reference to the drawer menu's theme button, together with the LinearLayout root
 * it lives in. The binding is built either by inflating the drawer_menu layout or by binding a
 * view tree that already exists, and bind is where the required child is looked up and checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class DrawerMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton themeButton;

  public DrawerMenuBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton themeButton) {
    this.rootView = rootView;
    this.themeButton = themeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater use parent for layout parameters without
    // attaching, so attaching happens once, just below; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.drawer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_theme;
      MaterialButton themeButton = ViewBindings.findChildViewById(rootView, id);
      if (themeButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout, even when the
      // button was found.
      return new DrawerMenuBinding((LinearLayout) rootView, themeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
