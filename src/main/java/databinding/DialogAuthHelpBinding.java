/*
 * Binds the auth help dialog layout, rooted in a NestedScrollView, to fields for its three
 * buttons, its header and its content text. inflate creates the view tree and hands the root to
 * bind. bind resolves every child by ID and builds the binding only when all five are present;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package databinding;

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
import ru.mangalib.lite.R;

public final class DialogAuthHelpBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonDismiss;

  @NonNull
  public final MaterialButton buttonOk;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final TextView textViewContent;

  public DialogAuthHelpBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonDismiss, @NonNull MaterialButton buttonOk, @NonNull LinearLayout layoutHeader, @NonNull TextView textViewContent) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDismiss = buttonDismiss;
    this.buttonOk = buttonOk;
    this.layoutHeader = layoutHeader;
    this.textViewContent = textViewContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuthHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAuthHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout parameters. Attaching is done
    // separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_auth_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAuthHelpBinding bind(@NonNull View rootView) {
    int id;
    // Lookups start with buttonOk, which differs from the constructor's argument order, and this
    // order decides which ID is reported. If buttonOk and button_cancel are both missing, the
    // exception names buttonOk, because the break happens at the first failure.
    missingId: {
      id = R.id.buttonOk;
      MaterialButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_dismiss;
      MaterialButton buttonDismiss = ViewBindings.findChildViewById(rootView, id);
      if (buttonDismiss == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.textView_content;
      TextView textViewContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewContent == null) {
        break missingId;
      }

      // The arguments are put back into the constructor's order here. The cast throws a
      // ClassCastException if the root is not a NestedScrollView.
      return new DialogAuthHelpBinding((NestedScrollView) rootView, buttonCancel, buttonDismiss, buttonOk, layoutHeader, textViewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
