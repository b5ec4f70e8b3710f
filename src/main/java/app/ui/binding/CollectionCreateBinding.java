/*
 * Binds the views of item_collection_create_header, a LinearLayout holding a formatted description
 * editor with its toolbar, a name field and a type row with its label. inflate builds the tree and
 * calls bind, which requires all five ids before constructing. The binding keeps references only
 * and wires nothing between the toolbar and the editor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.edittext.EditTextFormattingView;
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView;

public final class CollectionCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextFormattingView editTextFormattingDesc;

  @NonNull
  public final TextInputEditText editTextName;

  @NonNull
  public final EditorToolbarView editorToolbar;

  @NonNull
  public final LinearLayout frameType;

  @NonNull
  public final TextView textViewType;

  public CollectionCreateBinding(@NonNull LinearLayout rootView, @NonNull EditTextFormattingView editTextFormattingDesc, @NonNull TextInputEditText editTextName, @NonNull EditorToolbarView editorToolbar, @NonNull LinearLayout frameType, @NonNull TextView textViewType) {
    this.rootView = rootView;
    this.editTextFormattingDesc = editTextFormattingDesc;
    this.editTextName = editTextName;
    this.editorToolbar = editorToolbar;
    this.frameType = frameType;
    this.textViewType = textViewType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps inflate's return value the header's own LinearLayout root. A true attachToParent
    // is honoured below and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_collection_create_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionCreateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the character order of the id names, in which uppercase letters precede
    // lowercase. A layout missing both editText_name and editorToolbar therefore reports
    // editText_name, since 'T' sorts before 'o'.
    missingId: {
      id = R.id.editText_formatting_desc;
      EditTextFormattingView editTextFormattingDesc = ViewBindings.findChildViewById(rootView, id);
      if (editTextFormattingDesc == null) {
        break missingId;
      }

      id = R.id.editText_name;
      TextInputEditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editorToolbar;
      EditorToolbarView editorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editorToolbar == null) {
        break missingId;
      }

      id = R.id.frame_type;
      LinearLayout frameType = ViewBindings.findChildViewById(rootView, id);
      if (frameType == null) {
        break missingId;
      }

      id = R.id.textView_type;
      TextView textViewType = ViewBindings.findChildViewById(rootView, id);
      if (textViewType == null) {
        break missingId;
      }

      // The cast requires the header layout's root to be a LinearLayout; otherwise
      // ClassCastException is thrown once every lookup has succeeded.
      return new CollectionCreateBinding((LinearLayout) rootView, editTextFormattingDesc, editTextName, editorToolbar, frameType, textViewType);
    }
    // id still holds the failed lookup's id, which getResourceName turns into a
    // "package:type/entry" string. An unknown id raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
