/*
 * Binds the edit-text dialog layout: a scrollable root with apply, cancel and dismiss buttons, an
 * edit field, a header and three text views. inflate looks up eight views in a fixed order, stops
 * at the first missing one and throws with its resource name; otherwise it calls the text-view
 * constructor. Both constructors store the same views and also fill two derived fields, an alias
 * for the apply button and an info layout found by ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import ru.zenvavo.ui.widgets.edittext.LibEditText;
import ru.mangalib.lite.R;

public final class DialogEditTextBinding implements ViewBinding {
  /** 0 when built with header layouts, 1 when built with text views. */
  public final int variant;

  public final NestedScrollView rootView;

  public final MaterialButton buttonApply;

  public final MaterialButton buttonCancel;

  public final MaterialButton buttonDismiss;

  public final LibEditText editText;

  public final LinearLayout layoutHeader;

  public final TextView textView;

  /**
   * Typed as View because the two constructors pass different types, LinearLayout in variant 0 and
   * TextView in variant 1, so callers must cast according to variant.
   */
  public final View textViewSubtitle;

  public final View textViewTitle;

  /**
   * In both constructors this is buttonApply itself, so a listener set through either name acts on
   * one button.
   */
  public final MaterialButton buttonAdd;

  /**
   * Not checked by inflate; findViewById returns null when the root holds no layout_info view, so
   * callers must handle null.
   */
  public final LinearLayout layoutInfo;

  public DialogEditTextBinding(NestedScrollView rootView,
      MaterialButton buttonApply, MaterialButton buttonCancel,
      MaterialButton buttonDismiss, LibEditText editText,
      LinearLayout layoutHeader, LinearLayout textViewSubtitle,
      LinearLayout textViewTitle, TextView textView) {
    this.variant = 0;
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.buttonDismiss = buttonDismiss;
    this.editText = editText;
    this.layoutHeader = layoutHeader;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
    this.textView = textView;
    this.buttonAdd = this.buttonApply;
    this.layoutInfo = rootView.findViewById(R.id.layout_info);
  }

  /**
   * Variant 1 constructor, the one inflate uses; its argument order is textView, subtitle, title,
   * which differs from the order in the variant 0 constructor.
   */
  public DialogEditTextBinding(NestedScrollView rootView,
      MaterialButton buttonApply, MaterialButton buttonCancel,
      MaterialButton buttonDismiss, LibEditText editText,
      LinearLayout layoutHeader, TextView textView,
      TextView textViewSubtitle, TextView textViewTitle) {
    this.variant = 1;
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.buttonDismiss = buttonDismiss;
    this.editText = editText;
    this.layoutHeader = layoutHeader;
    this.textView = textView;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
    this.buttonAdd = this.buttonApply;
    this.layoutInfo = rootView.findViewById(R.id.layout_info);
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static DialogEditTextBinding inflate(LayoutInflater inflater) {
    // A null parent means no container supplies layout params for the root and nothing is
    // attached.
    View rootView = inflater.inflate(R.layout.dialog_edit_text, null, false);
    // Holds the ID being checked; for example, if editText is missing, id equals R.id.editText
    // when the break happens and the message names it.
    int id;
    missingId: {
      id = R.id.button_apply;
      MaterialButton buttonApply = (MaterialButton) z0_2.G(R.id.button_apply, rootView);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      MaterialButton buttonCancel = (MaterialButton) z0_2.G(R.id.button_cancel, rootView);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_dismiss;
      MaterialButton buttonDismiss = (MaterialButton) z0_2.G(R.id.button_dismiss, rootView);
      if (buttonDismiss == null) {
        break missingId;
      }

      id = R.id.editText;
      LibEditText editText = (LibEditText) z0_2.G(R.id.editText, rootView);
      if (editText == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = (LinearLayout) z0_2.G(R.id.layout_header, rootView);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) z0_2.G(R.id.textView, rootView);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_subtitle;
      TextView textViewSubtitle = (TextView) z0_2.G(R.id.textView_subtitle, rootView);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = (TextView) z0_2.G(R.id.textView_title, rootView);
      if (textViewTitle == null) {
        break missingId;
      }

      // All eight checks passed; passing three TextViews selects the variant 1 constructor by
      // overload resolution, since the LinearLayout parameters of the other would not match.
      return new DialogEditTextBinding((NestedScrollView) rootView, buttonApply, buttonCancel,
          buttonDismiss, editText, layoutHeader, textView, textViewSubtitle, textViewTitle);
    }
    // Reached only through a break; the NullPointerException carries the resource name, such as
    // package:id/textView_title when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
