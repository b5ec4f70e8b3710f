/*
 * Holds the three views of the review_settings layout (a formatting view, a grid and a title
 * field) under its LinearLayout root. The inflate overloads inflate that layout and pass it to
 * bind, which looks the children up in a fixed order and stops at the first one absent, so a
 * holder never has a missing field.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.edittext.EditTextFormattingView;

public final class ReviewSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextFormattingView formattingView;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final EditText titleField;

  public ReviewSettingsBinding(@NonNull LinearLayout rootView, @NonNull EditTextFormattingView formattingView, @NonNull GridLayout gridLayout, @NonNull EditText titleField) {
    this.rootView = rootView;
    this.formattingView = formattingView;
    this.gridLayout = gridLayout;
    this.titleField = titleField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is given only so root gets layout params from it; root is added to parent after
    // inflating when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.review_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewSettingsBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup, so a break out of this block leaves it holding the absent
    // view's id, e.g. R.id.gridLayout when the grid is missing, and that name goes into the thrown
    // message.
    missingId: {
      id = R.id.formattingView;
      EditTextFormattingView formattingView = ViewBindings.findChildViewById(rootView, id);
      if (formattingView == null) {
        break missingId;
      }

      id = R.id.gridLayout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.titleField;
      EditText titleField = ViewBindings.findChildViewById(rootView, id);
      if (titleField == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new ReviewSettingsBinding((LinearLayout) rootView, formattingView, gridLayout, titleField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
