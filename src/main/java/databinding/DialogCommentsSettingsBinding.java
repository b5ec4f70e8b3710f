/*
 * Gives typed access to the comments settings dialog: two checkboxes, a slider and a level text,
 * under a NestedScrollView root. inflate builds the view tree and passes its root to bind. bind
 * fetches the four children by ID in order and constructs the binding only after every lookup
 * succeeds. Otherwise it throws a NullPointerException carrying the resource name of the first
 * missing ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.slider.Slider;
import ru.mangalib.lite.R;

public final class DialogCommentsSettingsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCheckBox checkboxDisableInPreview;

  @NonNull
  public final MaterialCheckBox checkboxDisableInReader;

  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView textViewLevel;

  public DialogCommentsSettingsBinding(@NonNull NestedScrollView rootView, @NonNull MaterialCheckBox checkboxDisableInPreview, @NonNull MaterialCheckBox checkboxDisableInReader, @NonNull Slider slider, @NonNull TextView textViewLevel) {
    this.rootView = rootView;
    this.checkboxDisableInPreview = checkboxDisableInPreview;
    this.checkboxDisableInReader = checkboxDisableInReader;
    this.slider = slider;
    this.textViewLevel = textViewLevel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentsSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens in the next step, which needs
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_comments_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentsSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it still holds the failing ID. For
    // instance, a layout lacking both slider and textView_level produces a message naming slider.
    missingId: {
      id = R.id.checkboxDisableInPreview;
      MaterialCheckBox checkboxDisableInPreview = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDisableInPreview == null) {
        break missingId;
      }

      id = R.id.checkboxDisableInReader;
      MaterialCheckBox checkboxDisableInReader = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDisableInReader == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.textView_level;
      TextView textViewLevel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLevel == null) {
        break missingId;
      }

      // The cast requires a NestedScrollView root; any other root type throws a
      // ClassCastException.
      return new DialogCommentsSettingsBinding((NestedScrollView) rootView, checkboxDisableInPreview, checkboxDisableInReader, slider, textViewLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric ID back into its package:type/name form, so the message
    // shows a readable identifier instead of an integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
