/*
 * Binds sheet_pagination, rooted at a NestedScrollView, exposing apply and cancel MaterialButtons,
 * a header LinearLayout and a NumberPicker from the com.shawnlin numberpicker library. bind tries
 * six ids in a fixed order and stores four; R.id.linearLayout and R.id.textView are required but
 * dropped. Any missing view ends the labeled block early and leads to a single
 * NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.shawnlin.numberpicker.NumberPicker;
import ru.mangalib.lite.R;

public final class PaginationSheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonApply;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final NumberPicker numberPicker;

  /**
   * No checks here; only instances from bind are known to have every view present.
   */
  public PaginationSheetBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonApply, @NonNull MaterialButton buttonCancel, @NonNull LinearLayout layoutHeader, @NonNull NumberPicker numberPicker) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.layoutHeader = layoutHeader;
    this.numberPicker = numberPicker;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginationSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaginationSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false lets parent set the layout params while returning the
    // layout root, which bind needs for its cast.
    View root = inflater.inflate(R.layout.sheet_pagination, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginationSheetBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the throw after this block, with id still set to that lookup.
    // For example, if only numberPicker is absent, the four earlier lookups succeed and the
    // message names R.id.numberPicker.
    missingId: {
      id = R.id.button_apply;
      MaterialButton buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      // Presence checks only, here and for R.id.textView below.
      LinearLayout linearLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheck == null) {
        break missingId;
      }

      id = R.id.numberPicker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (textViewCheck == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a NestedScrollView.
      return new PaginationSheetBinding((NestedScrollView) rootView, buttonApply, buttonCancel, layoutHeader, numberPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
