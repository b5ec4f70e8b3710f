/*
 * Binds item_three_state, a ConstraintLayout row holding an ImageView for the description button,
 * a ThreeStateCheckbox and a TextView label. bind resolves button_desc, checkbox and textView in
 * that order. It throws at the first one that is missing and names that id; otherwise all three
 * fields are non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.ThreeStateCheckbox;

public final class ItemThreeStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDesc;

  @NonNull
  public final ThreeStateCheckbox checkbox;

  @NonNull
  public final TextView textView;

  public ItemThreeStateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView buttonDesc, @NonNull ThreeStateCheckbox checkbox, @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonDesc = buttonDesc;
    this.checkbox = checkbox;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreeStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreeStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so parent only supplies layout parameters. addView then attaches the view,
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_three_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreeStateBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break carries the failing id to the shared error
    // path. For example, if button_desc is found but checkbox is absent, id is left at checkbox,
    // textView is never looked up, and the message reports the checkbox id.
    missingId: {
      id = R.id.button_desc;
      ImageView buttonDesc = ViewBindings.findChildViewById(rootView, id);
      if (buttonDesc == null) {
        break missingId;
      }

      id = R.id.checkbox;
      // findChildViewById is generic, so the result is cast to ThreeStateCheckbox on assignment. A
      // view of another type under this id would throw ClassCastException here.
      ThreeStateCheckbox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemThreeStateBinding((ConstraintLayout) rootView, buttonDesc, checkbox, textView);
    }
    // getResourceName turns the failing id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
