/*
 * Binds the item_filter_content layout: a LinearLayout root with a MaterialButton and a TextView.
 * inflate builds the tree and bind looks up both children, buttonCheck first and then textView,
 * before the constructor stores them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class ItemFilterContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCheck;

  @NonNull
  public final TextView textView;

  /**
   * Stores the views without checks; bind is what ensures both exist under rootView.
   */
  public ItemFilterContentBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonCheck, @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonCheck = buttonCheck;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with parent but attachToRoot false yields parent-based layout params while leaving
    // attachment to the check below.
    View root = inflater.inflate(R.layout.item_filter_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views are missing, the error names buttonCheck, since it is checked first and the
      // break skips the rest.
      id = R.id.buttonCheck;
      MaterialButton buttonCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheck == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemFilterContentBinding((LinearLayout) rootView, buttonCheck, textView);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
