/*
 * Holds direct references to the views of the item_bookmark layout so a bookmark row can be filled
 * without repeated lookups. Either inflate method builds the view tree and hands it to bind. bind
 * finds eight required children by ID and passes them, with the ConstraintLayout root, to the
 * constructor. All fields are final and set once. If any child is absent, bind throws instead of
 * returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import ru.mangalib.lite.R;

public final class ItemBookmarkBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; the eight child views below are public so callers
   * reach them directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonEdit;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final LinearLayout linearLayoutLastItem;

  @NonNull
  public final TextView textViewBadge;

  @NonNull
  public final TextView textViewLastItem;

  @NonNull
  public final TextView textViewProgress;

  @NonNull
  public final TextView textViewRating;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Stores the views as given; only bind guarantees they were all found under the same root.
   */
  public ItemBookmarkBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonEdit, @NonNull ShapeableImageView imageView, @NonNull LinearLayout linearLayoutLastItem, @NonNull TextView textViewBadge, @NonNull TextView textViewLastItem, @NonNull TextView textViewProgress, @NonNull TextView textViewRating, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonEdit = buttonEdit;
    this.imageView = imageView;
    this.linearLayoutLastItem = linearLayoutLastItem;
    this.textViewBadge = textViewBadge;
    this.textViewLastItem = textViewLastItem;
    this.textViewProgress = textViewProgress;
    this.textViewRating = textViewRating;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for the
    // root from parent but leaves it detached; attaching, if asked, happens next. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so after a break out of the labelled block id names the
    // first view that was not found.
    int id;
    missingId: {
      id = R.id.button_edit;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns the first match in child order.
      MaterialButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout_lastItem;
      LinearLayout linearLayoutLastItem = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLastItem == null) {
        break missingId;
      }

      id = R.id.textView_badge;
      TextView textViewBadge = ViewBindings.findChildViewById(rootView, id);
      if (textViewBadge == null) {
        break missingId;
      }

      id = R.id.textView_lastItem;
      TextView textViewLastItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastItem == null) {
        break missingId;
      }

      id = R.id.textView_progress;
      TextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgress == null) {
        break missingId;
      }

      id = R.id.textView_rating;
      TextView textViewRating = ViewBindings.findChildViewById(rootView, id);
      if (textViewRating == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new ItemBookmarkBinding((ConstraintLayout) rootView, buttonEdit, imageView, linearLayoutLastItem, textViewBadge, textViewLastItem, textViewProgress, textViewRating, textViewTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing
    // textView_rating is reported by that name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
