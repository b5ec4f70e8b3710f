/*
 * Binds the item_friend layout: a FrameLayout root holding accept and delete buttons, an image,
 * and name and date texts. Both inflate overloads end in bind. bind finds each view by id beneath
 * the root, throws with the missing view's resource name at the first absent one, and otherwise
 * builds the binding. linearLayout9 must be present for bind to succeed, but no reference to it is
 * kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class FriendRequestBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonAccept;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewName;

  public FriendRequestBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton buttonAccept, @NonNull MaterialButton buttonDelete, @NonNull ImageView imageView, @NonNull TextView textViewDate, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonDelete = buttonDelete;
    this.imageView = imageView;
    this.textViewDate = textViewDate;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, is used only for LayoutParams; the root is added below only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendRequestBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that the error after the block can name the view that
    // was absent.
    int id;
    missingId: {
      id = R.id.button_accept;
      MaterialButton buttonAccept = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_delete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // linearLayout9 is checked for presence only; it is not passed to the constructor.
      id = R.id.linearLayout9;
      LinearLayout linearLayout9Check = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout9Check == null) {
        break missingId;
      }

      id = R.id.textView_date;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textView_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeed; the root must be a FrameLayout for
      // the cast.
      return new FriendRequestBinding((FrameLayout) rootView, buttonAccept, buttonDelete, imageView, textViewDate, textViewName);
    }
    // A layout lacking textView_date, for example, yields a message ending in :id/textView_date,
    // because the lookups before it succeeded and id was last set to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
