/*
 * Binds the sheet_create_review layout under the name ToggleRow: a NestedScrollView root with
 * cancel and next buttons, a checkbox, a cover image, the radioGroup_type group and two labels.
 * bind resolves eleven ids but keeps only seven views. The header, linearLayout and the two radio
 * buttons are only checked for presence, so the layout must still contain them. The constructor
 * also points the toggle field at the next button, so code that holds toggle and code that holds
 * buttonNext act on one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.CoverImageView;

public final class ToggleRow implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final CoverImageView imageView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView infoView;

  /**
   * Typed as plain View and not a constructor parameter. It holds the same object as buttonNext,
   * so enabling or hiding through either field changes the same button.
   */
  @NonNull
  public final View toggle;

  /**
   * Takes seven views; toggle is derived here rather than passed in.
   */
  public ToggleRow(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonNext, @NonNull AppCompatCheckBox checkbox, @NonNull CoverImageView imageView, @NonNull RadioGroup radioGroup, @NonNull TextView titleView, @NonNull TextView infoView) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonNext = buttonNext;
    this.checkbox = checkbox;
    this.imageView = imageView;
    this.radioGroup = radioGroup;
    this.titleView = titleView;
    this.infoView = infoView;
    // The rules checkbox enables the Next button (ToggleListener 2).
    this.toggle = buttonNext;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleRow inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToggleRow inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates sheet_create_review; the class name does not follow the layout name, so search for
    // that layout to find this binding.
    View root = inflater.inflate(R.layout.sheet_create_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleRow bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids are checked in order from button_cancel to textView_info, and the first one missing is
      // the one reported.
      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_next;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.checkbox_accept_rules;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.imageView;
      CoverImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // This and the next three lookups keep nothing. Their only effect is to make bind throw when
      // the layout lacks layout_header, linearLayout, radio_full_review or radio_review.
      id = R.id.layout_header;
      LinearLayout layoutHeaderCheck = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderCheck == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheck == null) {
        break missingId;
      }

      id = R.id.radioGroup_type;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_full_review;
      MaterialRadioButton radioFullReviewCheck = ViewBindings.findChildViewById(rootView, id);
      if (radioFullReviewCheck == null) {
        break missingId;
      }

      id = R.id.radio_review;
      MaterialRadioButton radioReviewCheck = ViewBindings.findChildViewById(rootView, id);
      if (radioReviewCheck == null) {
        break missingId;
      }

      // The generic id textView backs the titleView field, and textView_info backs infoView.
      id = R.id.textView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.textView_info;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a NestedScrollView.
      return new ToggleRow((NestedScrollView) rootView, buttonCancel, buttonNext, checkbox, imageView, radioGroup, titleView, infoView);
    }
    // The message names the first missing id in its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
