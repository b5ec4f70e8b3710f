/*
 * Binds the item_collection_card layout, a ConstraintLayout card with a cover image, title,
 * rating, delete and drag buttons and a container layout. bind resolves eight ids in order and
 * keeps six; frameLayout and textView are only required to exist. inflate passes a freshly
 * inflated card to bind, and a failed lookup anywhere throws naming the id that was missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.CoverImageView;

public final class BookItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonDrag;

  @NonNull
  public final CoverImageView imageView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView textViewRating;

  @NonNull
  public final TextView textViewTitle;

  public BookItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonDelete, @NonNull MaterialButton buttonDrag, @NonNull CoverImageView imageView, @NonNull LinearLayout container, @NonNull TextView textViewRating, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonDrag = buttonDrag;
    this.imageView = imageView;
    this.container = container;
    this.textViewRating = textViewRating;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is used for layout params only here; the card is attached afterwards just when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_collection_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_delete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_drag;
      MaterialButton buttonDrag = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrag == null) {
        break missingId;
      }

      // Presence check only: this frame layout is not kept, and neither is the textView found
      // further down.
      id = R.id.frameLayout;
      FrameLayout frameLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCheck == null) {
        break missingId;
      }

      id = R.id.imageView;
      // imageView must be the app's CoverImageView; another view class under this id makes the
      // assignment throw ClassCastException rather than reach the missing-id branch.
      CoverImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The view with id linearLayout4 is exposed under the field name container.
      id = R.id.linearLayout4;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (textViewCheck == null) {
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

      // All eight ids were found; the root is cast to ConstraintLayout, which it must be.
      return new BookItemBinding((ConstraintLayout) rootView, buttonDelete, buttonDrag, imageView, container, textViewRating, textViewTitle);
    }
    // id is the one whose lookup failed, since each step sets it before searching, so the message
    // names the first absent view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
