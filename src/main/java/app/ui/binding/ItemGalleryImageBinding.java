/*
 * Binds the item_gallery_image layout: a ConstraintLayout root with a retry button, an image view,
 * a second MaterialButton and a circular progress indicator. inflate builds the tree and delegates
 * to bind. bind resolves the four children in a fixed order and hands them to the constructor. A
 * missing child makes bind throw with that child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import ru.mangalib.lite.R;

public final class ItemGalleryImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonRetry;

  @NonNull
  public final ShapeableImageView imageView;

  /**
   * Distinct from buttonRetry; both are MaterialButton and are told apart only by their IDs.
   */
  @NonNull
  public final MaterialButton materialButton;

  @NonNull
  public final CircularProgressIndicator progressBar;

  /**
   * Parameter order matches bind's lookup order; buttonRetry and materialButton share a type, so
   * swapping them still compiles.
   */
  public ItemGalleryImageBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonRetry, @NonNull ShapeableImageView imageView, @NonNull MaterialButton materialButton, @NonNull CircularProgressIndicator progressBar) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.imageView = imageView;
    this.materialButton = materialButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout params only; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryImageBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.button_retry;
      MaterialButton buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.materialButton;
      MaterialButton materialButton = ViewBindings.findChildViewById(rootView, id);
      if (materialButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Typed as CircularProgressIndicator, so a view of another class under the progressBar ID
      // throws ClassCastException here.
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // All four found; the root must be a ConstraintLayout or the cast throws.
      return new ItemGalleryImageBinding((ConstraintLayout) rootView, buttonRetry, imageView, materialButton, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
