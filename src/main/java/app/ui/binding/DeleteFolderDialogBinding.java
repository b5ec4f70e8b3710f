/*
 * Binds the views of the delete-folder dialog, whose root is a NestedScrollView. inflate always
 * uses a null parent, checks nine child ids in a fixed order, and builds the binding from eight of
 * them. If any lookup is null, it throws with the name of the first missing id. The root can be
 * read through getRoot as a View or through getScrollRoot as its concrete scroll type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;

import ru.mangalib.lite.R;

public final class DeleteFolderDialogBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonDismiss;

  @NonNull
  public final LinearLayout frameFolder;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView textFolder;

  @NonNull
  public final TextView textFolderContent;

  public DeleteFolderDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonDelete,
      @NonNull MaterialButton buttonDismiss, @NonNull LinearLayout frameFolder,
      @NonNull LinearLayout layoutHeader, @NonNull RadioGroup radioGroup,
      @NonNull TextView textFolder, @NonNull TextView textFolderContent) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonDismiss = buttonDismiss;
    this.frameFolder = frameFolder;
    this.layoutHeader = layoutHeader;
    this.radioGroup = radioGroup;
    this.textFolder = textFolder;
    this.textFolderContent = textFolderContent;
  }

  /**
   * Returns the same object as getRoot, typed as NestedScrollView so callers can use scroll
   * methods without casting.
   */
  @NonNull
  public final NestedScrollView getScrollRoot() {
    return rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build layout params from, so the root's layout
   * attributes do not take effect until the view is placed in a container.
   */
  @NonNull
  public static DeleteFolderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_delete_folder, null, false);
    // Holds the id being checked; after a break it is the one that failed.
    int id;
    missingId: {
      id = R.id.button_cancel;
      MaterialButton buttonCancel = (MaterialButton) z0_2.G(id, root);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_delete;
      MaterialButton buttonDelete = (MaterialButton) z0_2.G(id, root);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_dismiss;
      MaterialButton buttonDismiss = (MaterialButton) z0_2.G(id, root);
      if (buttonDismiss == null) {
        break missingId;
      }

      id = R.id.frame_folder;
      LinearLayout frameFolder = (LinearLayout) z0_2.G(id, root);
      if (frameFolder == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = (LinearLayout) z0_2.G(id, root);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = (RadioGroup) z0_2.G(id, root);
      if (radioGroup == null) {
        break missingId;
      }

      // textView must be present but is not passed on, because the binding has no field for it.
      id = R.id.textView;
      TextView textView = (TextView) z0_2.G(id, root);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_folder;
      TextView textFolder = (TextView) z0_2.G(id, root);
      if (textFolder == null) {
        break missingId;
      }

      id = R.id.textView_folder_content;
      TextView textFolderContent = (TextView) z0_2.G(id, root);
      if (textFolderContent == null) {
        break missingId;
      }

      // Requires the inflated root to be a NestedScrollView, otherwise the cast throws
      // ClassCastException.
      return new DeleteFolderDialogBinding((NestedScrollView) root, buttonCancel, buttonDelete,
          buttonDismiss, frameFolder, layoutHeader, radioGroup, textFolder, textFolderContent);
    }
    // Reached only by a break; the failing id's resource name goes into the exception text.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
