/*
 * Binds the item_ignore layout: a LinearLayout root with delete and edit buttons, name and date
 * texts and an image view. inflate builds the tree, and bind finds the five children by ID,
 * throwing on the first one absent. The constructor takes its views in lookup order, which differs
 * from the order the fields are declared.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class ItemIgnoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final MaterialButton buttonEdit;

  @NonNull
  public final MaterialButton buttonDelete;

  /**
   * Parameters run delete, edit, name, date, image, matching bind. buttonDelete and buttonEdit
   * share a type, as do textViewName and textViewDate, so a swapped call still compiles.
   */
  public ItemIgnoreBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonDelete, @NonNull MaterialButton buttonEdit, @NonNull TextView textViewName, @NonNull TextView textViewDate, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textViewDate = textViewDate;
    this.textViewName = textViewName;
    this.buttonEdit = buttonEdit;
    this.buttonDelete = buttonDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIgnoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIgnoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only shapes layout params; attaching happens below if asked, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.item_ignore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIgnoreBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the error path can name the missing view.
    int id;
    missingId: {
      id = R.id.button_delete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_edit;
      MaterialButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.textView_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_date;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.imageView;
      // Plain ImageView type, so any ImageView subclass under this ID is accepted.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; arguments follow the constructor's parameter order.
      return new ItemIgnoreBinding((LinearLayout) rootView, buttonDelete, buttonEdit, textViewName, textViewDate, imageView);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
