/*
 * Gives typed access to the configure button and the list in the configure_button layout, whose
 * root is a LinearLayout. The inflate overloads build the view tree and pass its root to bind.
 * bind looks up both required children and throws a NullPointerException naming the first ID it
 * cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class ConfigureButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonConfigure;

  @NonNull
  public final RecyclerView recyclerView;

  public ConfigureButtonBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonConfigure, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.buttonConfigure = buttonConfigure;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigureButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigureButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached, so the parent only contributes layout parameters. When
    // attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.configure_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigureButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button_configure first, then recyclerView. A break leaves id at the ID that
    // failed, and that is the ID the error message reports.
    missingId: {
      id = R.id.button_configure;
      MaterialButton buttonConfigure = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfigure == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the root is a LinearLayout.
      return new ConfigureButtonBinding((LinearLayout) rootView, buttonConfigure, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
