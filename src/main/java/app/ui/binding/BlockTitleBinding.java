/*
 * Binds the item_collection_block_title row, a LinearLayout holding a title edit field and delete,
 * move-down and move-up buttons. inflate builds the row and passes it to bind, which finds the
 * four children by id and builds the binding or throws for the first missing one.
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
import com.google.android.material.textfield.TextInputEditText;
import ru.mangalib.lite.R;

public final class BlockTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonDown;

  @NonNull
  public final MaterialButton buttonUp;

  @NonNull
  public final TextInputEditText editText;

  public BlockTitleBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonDelete, @NonNull MaterialButton buttonDown, @NonNull MaterialButton buttonUp, @NonNull TextInputEditText editText) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonDown = buttonDown;
    this.buttonUp = buttonUp;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout params only at this step; with attachToParent true the row is added
    // to parent right after, so parent must be non-null then.
    View root = inflater.inflate(R.layout.item_collection_block_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockTitleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run delete, down, up, editText; a break leaves id pointing at the absent view, so
    // with button_up missing the message names button_up even though both earlier buttons were
    // found.
    missingId: {
      id = R.id.button_delete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_down;
      MaterialButton buttonDown = ViewBindings.findChildViewById(rootView, id);
      if (buttonDown == null) {
        break missingId;
      }

      id = R.id.button_up;
      MaterialButton buttonUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonUp == null) {
        break missingId;
      }

      id = R.id.editText;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // All four children exist; the root must be a LinearLayout or the cast throws.
      return new BlockTitleBinding((LinearLayout) rootView, buttonDelete, buttonDown, buttonUp, editText);
    }
    // getResourceName gives the package-qualified name of the id that failed, which the message
    // appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
