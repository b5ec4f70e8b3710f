/*
 * Binds the item_bookmark_tile layout, a ConstraintLayout tile with a cover, an edit icon and text
 * views for the last item, progress, rating and title. bind keeps every child it looks up, six in
 * all, and each must exist; inflate passes a new tile to bind, which throws naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.CoverImageView;

public final class BookmarkTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoverImageView imageView;

  @NonNull
  public final ImageView imageViewEdit;

  @NonNull
  public final TextView textViewLastItem;

  @NonNull
  public final TextView textViewProgress;

  @NonNull
  public final TextView textViewRating;

  @NonNull
  public final TextView textViewTitle;

  public BookmarkTileBinding(@NonNull ConstraintLayout rootView, @NonNull CoverImageView imageView, @NonNull ImageView imageViewEdit, @NonNull TextView textViewLastItem, @NonNull TextView textViewProgress, @NonNull TextView textViewRating, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewEdit = imageViewEdit;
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
  public static BookmarkTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The tile takes parent's layout params without being attached; it is added only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bookmark_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkTileBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is cover, edit icon, last item, progress, rating, title; id tracks the current
    // one, so a tile with no textView_progress reports textView_progress and never checks rating
    // or title.
    missingId: {
      id = R.id.imageView;
      // The cover must be a CoverImageView; another view class under imageView makes the
      // assignment throw ClassCastException instead of the missing-id exception.
      CoverImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView_edit;
      ImageView imageViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEdit == null) {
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

      // All six views exist; the root must be a ConstraintLayout or the cast throws.
      return new BookmarkTileBinding((ConstraintLayout) rootView, imageView, imageViewEdit, textViewLastItem, textViewProgress, textViewRating, textViewTitle);
    }
    // getResourceName turns the failed id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
