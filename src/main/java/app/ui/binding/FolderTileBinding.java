/*
 * Wraps the item_folder layout, a ConstraintLayout row with drag and edit buttons and a text view,
 * in final fields. inflate creates the row and delegates to bind, which verifies all three
 * children and builds the holder, throwing on the first child not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class FolderTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonDrag;

  @NonNull
  public final MaterialButton buttonEdit;

  @NonNull
  public final TextView textView;

  public FolderTileBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonDrag, @NonNull MaterialButton buttonEdit, @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonDrag = buttonDrag;
    this.buttonEdit = buttonEdit;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the root itself; with attachToParent true it is added
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderTileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run drag, edit, then text, so a row missing several of them reports whichever comes
    // first in this order.
    missingId: {
      id = R.id.button_drag;
      MaterialButton buttonDrag = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrag == null) {
        break missingId;
      }

      id = R.id.button_edit;
      MaterialButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FolderTileBinding((ConstraintLayout) rootView, buttonDrag, buttonEdit, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
