/*
 * Wraps the views of the sheet_folders layout, whose root is a NestedScrollView, in final fields
 * so screens use them without repeated lookups. The inflate overloads build the tree and hand it
 * to bind, while bind alone works on a tree that already exists. bind checks the required children
 * in a fixed order and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class FolderSheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonCreateList;

  @NonNull
  public final EditText editText;

  @NonNull
  public final FrameLayout frameLayoutCreate;

  @NonNull
  public final LinearLayout linearLayoutFolders;

  @NonNull
  public final TextView textViewAuthRequired;

  @NonNull
  public final LinearLayout foldersLayout;

  public FolderSheetBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonCreateList, @NonNull EditText editText, @NonNull FrameLayout frameLayoutCreate, @NonNull LinearLayout linearLayoutFolders, @NonNull TextView textViewAuthRequired) {
    this.rootView = rootView;
    this.buttonCreateList = buttonCreateList;
    this.editText = editText;
    this.frameLayoutCreate = frameLayoutCreate;
    this.linearLayoutFolders = linearLayoutFolders;
    this.textViewAuthRequired = textViewAuthRequired;
    // Resolved separately with findViewById on the same id as linearLayoutFolders, so it normally
    // points at that same view; this lookup is not null-checked.
    this.foldersLayout = rootView.findViewById(R.id.linearLayout_folders);
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout params from it,
    // while the call still returns the root rather than the parent. With attachToParent true the
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.sheet_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first absent child,
    // which becomes the exception message below.
    missingId: {
      id = R.id.button_create_list;
      MaterialButton buttonCreateList = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateList == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.frameLayout_create;
      FrameLayout frameLayoutCreate = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCreate == null) {
        break missingId;
      }

      // bind requires this child, but no field keeps it.
      id = R.id.linearLayout;
      LinearLayout linearLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheck == null) {
        break missingId;
      }

      id = R.id.linearLayout_folders;
      LinearLayout linearLayoutFolders = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFolders == null) {
        break missingId;
      }

      id = R.id.textView_auth_required;
      TextView textViewAuthRequired = ViewBindings.findChildViewById(rootView, id);
      if (textViewAuthRequired == null) {
        break missingId;
      }

      // The cast assumes a NestedScrollView root; any other root type throws ClassCastException
      // even when all children exist.
      return new FolderSheetBinding((NestedScrollView) rootView, buttonCreateList, editText, frameLayoutCreate, linearLayoutFolders, textViewAuthRequired);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
