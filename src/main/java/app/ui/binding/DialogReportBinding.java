/*
 * Inflates the dialog_report layout and binds ten child views beneath a NestedScrollView root. An
 * eleventh field, editComment, is filled by the constructor itself. Both inflate overloads
 * delegate to bind, which checks each id in a fixed order and throws a NullPointerException naming
 * the first missing one. Because editComment is looked up by the editText id from the root given
 * to the constructor, a binding made through bind has it refer to the same EditText as editText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import ru.mangalib.lite.R;

public final class DialogReportBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonDismiss;

  @NonNull
  public final MaterialButton buttonSend;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LinearLayout layoutFormReason;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView textViewAuthRequired;

  @NonNull
  public final TextView textViewComment;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewReason;

  /**
   * The constructor fills this field from its root rather than from a parameter. findViewById
   * returns null for an id absent from the tree, so a directly constructed binding needs a root
   * containing R.id.editText for this field to be set.
   */
  @NonNull
  public final EditText editComment;

  public DialogReportBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonDismiss, @NonNull MaterialButton buttonSend, @NonNull EditText editText, @NonNull LinearLayout layoutFormReason, @NonNull LinearLayout linearLayout, @NonNull CircularProgressIndicator progressBar, @NonNull TextView textViewAuthRequired, @NonNull TextView textViewComment, @NonNull TextView textViewDesc, @NonNull TextView textViewReason) {
    this.rootView = rootView;
    this.buttonDismiss = buttonDismiss;
    this.buttonSend = buttonSend;
    this.editText = editText;
    this.layoutFormReason = layoutFormReason;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.textViewAuthRequired = textViewAuthRequired;
    this.textViewComment = textViewComment;
    this.textViewDesc = textViewDesc;
    this.textViewReason = textViewReason;
    // Runs after rootView is stored. findViewById's generic result is cast to EditText on
    // assignment, so a view of another class with this id throws ClassCastException.
    this.editComment = rootView.findViewById(R.id.editText);
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind gets the new root. A given parent only provides LayoutParams
    // until the addView below, and that call needs parent non-null.
    View root = inflater.inflate(R.layout.dialog_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ten lookups run in this order and stop at the first miss; for example, with
      // textView_desc and button_dismiss both absent, button_dismiss is reported.
      id = R.id.button_dismiss;
      MaterialButton buttonDismiss = ViewBindings.findChildViewById(rootView, id);
      if (buttonDismiss == null) {
        break missingId;
      }

      id = R.id.button_send;
      MaterialButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.layoutFormReason;
      LinearLayout layoutFormReason = ViewBindings.findChildViewById(rootView, id);
      if (layoutFormReason == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView_auth_required;
      TextView textViewAuthRequired = ViewBindings.findChildViewById(rootView, id);
      if (textViewAuthRequired == null) {
        break missingId;
      }

      id = R.id.textView_comment;
      TextView textViewComment = ViewBindings.findChildViewById(rootView, id);
      if (textViewComment == null) {
        break missingId;
      }

      id = R.id.textView_desc;
      TextView textViewDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewDesc == null) {
        break missingId;
      }

      id = R.id.textView_reason;
      TextView textViewReason = ViewBindings.findChildViewById(rootView, id);
      if (textViewReason == null) {
        break missingId;
      }

      // Needs a NestedScrollView root; any other root passes all the lookups and then fails this
      // cast.
      return new DialogReportBinding((NestedScrollView) rootView, buttonDismiss, buttonSend, editText, layoutFormReason, linearLayout, progressBar, textViewAuthRequired, textViewComment, textViewDesc, textViewReason);
    }
    // id is the lookup that broke out of the block, rendered as package:type/entry, for example
    // "<package>:id/textView_reason".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
