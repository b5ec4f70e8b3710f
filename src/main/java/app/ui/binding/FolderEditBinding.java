/*
 * Gives typed access to the folder editing form, a NestedScrollView root containing three buttons,
 * two checkboxes, two EditTexts, five LinearLayouts, a FrameLayout, two ImageViews, a
 * RecyclerView, two LibSwitch toggles and two TextViews. inflate builds the folder_edit tree and
 * passes it to bind, which looks up all twenty required children and throws, naming the first
 * absent one. Otherwise bind constructs the binding, and the constructor adds nameInput through a
 * second search of the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.LibSwitch;

public final class FolderEditBinding implements ViewBinding {
  /**
   * getRoot narrows ViewBinding's View return type to NestedScrollView, so callers get the scroll
   * container without casting.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonCreateList;

  @NonNull
  public final MaterialButton buttonReset;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final MaterialCheckBox checkboxFirst;

  @NonNull
  public final MaterialCheckBox checkboxSecond;

  @NonNull
  public final EditText editText;

  @NonNull
  public final EditText editTextFolderName;

  @NonNull
  public final FrameLayout frameLayoutCreate;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewDismiss;

  @NonNull
  public final LinearLayout layoutColor;

  @NonNull
  public final LinearLayout layoutEdit;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutList;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout linearLayoutSave;

  @NonNull
  public final LibSwitch switchNotify;

  @NonNull
  public final LibSwitch switchPublic;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewColor;

  /**
   * Found by the editTextFolderName id in the constructor, so where that id is unique it is the
   * same EditText as editTextFolderName.
   */
  @NonNull
  public final EditText nameInput;

  /**
   * Stores its twenty view arguments as given, then does one extra findViewById on rootView. A
   * root built without bind must still contain editTextFolderName, or nameInput becomes null.
   */
  public FolderEditBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonCreateList, @NonNull MaterialButton buttonReset, @NonNull MaterialButton buttonSave, @NonNull MaterialCheckBox checkboxFirst, @NonNull MaterialCheckBox checkboxSecond, @NonNull EditText editText, @NonNull EditText editTextFolderName, @NonNull FrameLayout frameLayoutCreate, @NonNull ImageView imageViewBack, @NonNull ImageView imageViewDismiss, @NonNull LinearLayout layoutColor, @NonNull LinearLayout layoutEdit, @NonNull LinearLayout layoutHeader, @NonNull LinearLayout layoutList, @NonNull RecyclerView recyclerView, @NonNull LinearLayout linearLayoutSave, @NonNull LibSwitch switchNotify, @NonNull LibSwitch switchPublic, @NonNull TextView textView, @NonNull TextView textViewColor) {
    this.rootView = rootView;
    this.buttonCreateList = buttonCreateList;
    this.buttonReset = buttonReset;
    this.buttonSave = buttonSave;
    this.checkboxFirst = checkboxFirst;
    this.checkboxSecond = checkboxSecond;
    this.editText = editText;
    this.editTextFolderName = editTextFolderName;
    this.frameLayoutCreate = frameLayoutCreate;
    this.imageViewBack = imageViewBack;
    this.imageViewDismiss = imageViewDismiss;
    this.layoutColor = layoutColor;
    this.layoutEdit = layoutEdit;
    this.layoutHeader = layoutHeader;
    this.layoutList = layoutList;
    this.recyclerView = recyclerView;
    this.linearLayoutSave = linearLayoutSave;
    this.switchNotify = switchNotify;
    this.switchPublic = switchPublic;
    this.textView = textView;
    this.textViewColor = textViewColor;
    this.nameInput = rootView.findViewById(R.id.editTextFolderName);
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout parameters during inflation; when attachToParent is true it
    // must be non-null, because the view is added to it directly.
    View root = inflater.inflate(R.layout.folder_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderEditBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that, after any break, it still identifies the lookup that
    // returned null.
    int id;
    missingId: {
      // Each lookup that returns null breaks straight to the throw, so later lookups are skipped
      // and only the first missing id is reported.
      id = R.id.button_create_list;
      MaterialButton buttonCreateList = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateList == null) {
        break missingId;
      }

      id = R.id.button_reset;
      MaterialButton buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.button_save;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.checkboxFirst;
      MaterialCheckBox checkboxFirst = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFirst == null) {
        break missingId;
      }

      id = R.id.checkboxSecond;
      MaterialCheckBox checkboxSecond = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSecond == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editTextFolderName;
      EditText editTextFolderName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFolderName == null) {
        break missingId;
      }

      id = R.id.frameLayout_create;
      FrameLayout frameLayoutCreate = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCreate == null) {
        break missingId;
      }

      // These lookups run dismiss before back, and list before header, which differs from the
      // field and constructor order. That order decides only which id is reported when several are
      // missing: with both imageViewDismiss and imageView_back absent, the message names
      // imageViewDismiss.
      id = R.id.imageViewDismiss;
      ImageView imageViewDismiss = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDismiss == null) {
        break missingId;
      }

      id = R.id.imageView_back;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      // Five LinearLayouts are required in a row here, and a mix-up between them would go
      // unnoticed by the compiler.
      id = R.id.layoutColor;
      LinearLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      id = R.id.layoutEdit;
      LinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.layoutList;
      LinearLayout layoutList = ViewBindings.findChildViewById(rootView, id);
      if (layoutList == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.linearLayoutSave;
      LinearLayout linearLayoutSave = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSave == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.switchNotify;
      LibSwitch switchNotify = ViewBindings.findChildViewById(rootView, id);
      if (switchNotify == null) {
        break missingId;
      }

      id = R.id.switchPublic;
      LibSwitch switchPublic = ViewBindings.findChildViewById(rootView, id);
      if (switchPublic == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textViewColor;
      TextView textViewColor = ViewBindings.findChildViewById(rootView, id);
      if (textViewColor == null) {
        break missingId;
      }

      // Arguments are positional, and many share a type: three MaterialButtons, two
      // MaterialCheckBoxes, two EditTexts, two ImageViews, five LinearLayouts, two LibSwitches and
      // two TextViews. A reordered list can compile yet bind the wrong view. Here imageViewBack is
      // passed before imageViewDismiss, and layoutHeader before layoutList, to match the
      // constructor.
      return new FolderEditBinding((NestedScrollView) rootView, buttonCreateList, buttonReset, buttonSave, checkboxFirst, checkboxSecond, editText, editTextFolderName, frameLayoutCreate, imageViewBack, imageViewDismiss, layoutColor, layoutEdit, layoutHeader, layoutList, recyclerView, linearLayoutSave, switchNotify, switchPublic, textView, textViewColor);
    }
    // Reached only through a break; id names the first view in lookup order that the tree lacks,
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
