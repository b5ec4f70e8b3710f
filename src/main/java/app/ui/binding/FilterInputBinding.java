/*
 * Binds one filter input row: a ConstraintLayout holding a TextView and two TextInputEditText
 * fields with the ids editText_from and editText_until. bind checks the three children in turn and
 * throws, naming the first one absent. The constructor stores them and then searches the root
 * again to fill inputStart and inputEnd from the same two ids.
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
import com.google.android.material.textfield.TextInputEditText;
import ru.mangalib.lite.R;

public final class FilterInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText editTextFrom;

  @NonNull
  public final TextInputEditText editTextUntil;

  @NonNull
  public final TextView textView;

  /**
   * Found by the editText_from id, so with a unique id it is the same object as editTextFrom, and
   * text set through either lands in the same field.
   */
  @NonNull
  public final TextInputEditText inputStart;

  /**
   * Found by the editText_until id, giving the same view as editTextUntil under a unique id.
   */
  @NonNull
  public final TextInputEditText inputEnd;

  public FilterInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText editTextFrom, @NonNull TextInputEditText editTextUntil, @NonNull TextView textView) {
    this.rootView = rootView;
    this.editTextFrom = editTextFrom;
    this.editTextUntil = editTextUntil;
    this.textView = textView;
    // These lookups run on every construction, including direct calls, so the root passed in must
    // contain both ids or these fields become null.
    this.inputStart = rootView.findViewById(R.id.editText_from);
    this.inputEnd = rootView.findViewById(R.id.editText_until);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters only; adding to it happens below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_filter_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editText_from;
      TextInputEditText editTextFrom = ViewBindings.findChildViewById(rootView, id);
      if (editTextFrom == null) {
        break missingId;
      }

      id = R.id.editText_until;
      TextInputEditText editTextUntil = ViewBindings.findChildViewById(rootView, id);
      if (editTextUntil == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // editTextFrom and editTextUntil share a type, so swapping them here would compile but would
      // exchange the two fields.
      return new FilterInputBinding((ConstraintLayout) rootView, editTextFrom, editTextUntil, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
