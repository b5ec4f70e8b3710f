/*
 * Maps the block-user dialog layout, rooted in a NestedScrollView, onto fields for its three
 * buttons, its text input and three LinearLayout sections. A caller either inflates the layout,
 * which then calls bind, or binds an existing root directly. bind requires all seven children. One
 * missing child stops the lookups and throws with that child's resource name, so a partly filled
 * binding is never returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class DialogBlockUserBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonAdd;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonDismiss;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutInfoCollapse;

  public DialogBlockUserBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonAdd, @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonDismiss, @NonNull EditText editText, @NonNull LinearLayout layoutHeader, @NonNull LinearLayout layoutInfo, @NonNull LinearLayout layoutInfoCollapse) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonDismiss = buttonDismiss;
    this.editText = editText;
    this.layoutHeader = layoutHeader;
    this.layoutInfo = layoutInfo;
    this.layoutInfoCollapse = layoutInfoCollapse;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBlockUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBlockUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so inflation only takes layout parameters from parent. The optional
    // addView below does the attaching and throws a NullPointerException if attachToParent is true
    // while parent is null.
    View root = inflater.inflate(R.layout.dialog_block_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBlockUserBinding bind(@NonNull View rootView) {
    int id;
    // Children are looked up in a fixed order: button_add, button_cancel, button_dismiss,
    // editText, layoutInfoCollapse, layout_header, layout_info. The break leaves id set to the
    // first ID that was not found, so with layout_header and layout_info both absent the error
    // names layout_header.
    missingId: {
      id = R.id.button_add;
      MaterialButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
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

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.layoutInfoCollapse;
      LinearLayout layoutInfoCollapse = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoCollapse == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      // The constructor takes layoutInfoCollapse last, unlike the lookup order. The root cast
      // throws a ClassCastException for any root that is not a NestedScrollView.
      return new DialogBlockUserBinding((NestedScrollView) rootView, buttonAdd, buttonCancel, buttonDismiss, editText, layoutHeader, layoutInfo, layoutInfoCollapse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
