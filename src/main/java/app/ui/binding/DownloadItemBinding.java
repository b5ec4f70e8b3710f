/*
 * Inflates the item_download layout and binds its children beneath a ConstraintLayout root. bind
 * checks thirteen ids in a fixed order and passes eleven of the views to the constructor. It
 * throws a NullPointerException naming the first id it cannot find. The constructor then fills six
 * more fields by plain findViewById on the root. Three of those repeat views bind already found,
 * and three use ids bind never checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import ru.mangalib.lite.R;

public final class DownloadItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonDrag;

  @NonNull
  public final MaterialButton buttonOptions;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final ImageView imageViewError;

  @NonNull
  public final LinearProgressIndicator linearProgressBar;

  @NonNull
  public final TextView textViewAgeRestriction;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewSubtitle2;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Typed as plain View, so any widget carrying view_divider satisfies the lookup.
   */
  @NonNull
  public final View viewDivider;

  /**
   * anchor, progress and title mirror buttonOptions, linearProgressBar and textViewTitle. Each
   * pair is resolved from the same id, so both fields of a pair refer to one view.
   */
  @NonNull
  public final MaterialButton anchor;

  /**
   * button_delete, button_more and textView are not among the ids bind checks. findViewById
   * returns null for an id absent from the tree, so these three fields are set only when the
   * layout contains those ids.
   */
  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonMore;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView title;

  /**
   * Takes the eleven views bind kept; the two presence-only ids never reach it.
   */
  public DownloadItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonDrag, @NonNull MaterialButton buttonOptions, @NonNull ShapeableImageView imageView, @NonNull ImageView imageViewError, @NonNull LinearProgressIndicator linearProgressBar, @NonNull TextView textViewAgeRestriction, @NonNull TextView textViewSubtitle, @NonNull TextView textViewSubtitle2, @NonNull TextView textViewTitle, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDrag = buttonDrag;
    this.buttonOptions = buttonOptions;
    this.imageView = imageView;
    this.imageViewError = imageViewError;
    this.linearProgressBar = linearProgressBar;
    this.textViewAgeRestriction = textViewAgeRestriction;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewSubtitle2 = textViewSubtitle2;
    this.textViewTitle = textViewTitle;
    this.viewDivider = viewDivider;
    // These lookups read the rootView argument after the fields above are stored. Each generic
    // result is cast to the field's type on assignment, so a view of another class with the same
    // id throws ClassCastException.
    this.anchor = rootView.findViewById(R.id.button_options);
    this.buttonDelete = rootView.findViewById(R.id.button_delete);
    this.buttonMore = rootView.findViewById(R.id.button_more);
    this.progress = rootView.findViewById(R.id.linearProgressBar);
    this.textView = rootView.findViewById(R.id.textView);
    this.title = rootView.findViewById(R.id.textView_title);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind receives the item root. The addView below requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first missing id; for example, if button_drag and view_divider are
      // both absent, the message names button_drag.
      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_drag;
      MaterialButton buttonDrag = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrag == null) {
        break missingId;
      }

      id = R.id.button_options;
      MaterialButton buttonOptions = ViewBindings.findChildViewById(rootView, id);
      if (buttonOptions == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView_error;
      ImageView imageViewError = ViewBindings.findChildViewById(rootView, id);
      if (imageViewError == null) {
        break missingId;
      }

      // linearLayout6, and materialCardView below, are checked for presence only. bind fails
      // without them but does not keep them.
      id = R.id.linearLayout6;
      LinearLayout linearLayout6Check = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6Check == null) {
        break missingId;
      }

      id = R.id.linearProgressBar;
      LinearProgressIndicator linearProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressBar == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (materialCardViewCheck == null) {
        break missingId;
      }

      id = R.id.textView_age_restriction;
      TextView textViewAgeRestriction = ViewBindings.findChildViewById(rootView, id);
      if (textViewAgeRestriction == null) {
        break missingId;
      }

      id = R.id.textView_subtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.textView_subtitle2;
      TextView textViewSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle2 == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only after all thirteen checks pass; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new DownloadItemBinding((ConstraintLayout) rootView, buttonCancel, buttonDrag, buttonOptions, imageView, imageViewError, linearProgressBar, textViewAgeRestriction, textViewSubtitle, textViewSubtitle2, textViewTitle, viewDivider);
    }
    // id is the last lookup attempted, which after a break is the missing one; for example, the
    // message reads "<package>:id/imageView_error".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
