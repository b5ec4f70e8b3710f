/*
 * Binds item_preview_person, rooted at a MaterialCardView, exposing a nested MaterialCardView, an
 * image, an image row and three TextViews. bind looks up six ids in order and keeps all six,
 * throwing a NullPointerException that names the first one missing. Two fields differ from their
 * ids: textViewTitle comes from R.id.textView and textViewNames from R.id.textView_secondary.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import ru.mangalib.lite.R;

public final class PreviewPersonBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A second MaterialCardView inside the root card, distinct from rootView.
   */
  @NonNull
  public final MaterialCardView cardViewMore;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final LinearLayout linearLayoutImages;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewMore;

  @NonNull
  public final TextView textViewNames;

  /**
   * Three parameters share the TextView type, so the compiler cannot catch them being passed in
   * the wrong order; bind passes them as title, more, names.
   */
  public PreviewPersonBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView cardViewMore, @NonNull ShapeableImageView imageView, @NonNull LinearLayout linearLayoutImages, @NonNull TextView textViewTitle, @NonNull TextView textViewMore, @NonNull TextView textViewNames) {
    this.rootView = rootView;
    this.cardViewMore = cardViewMore;
    this.imageView = imageView;
    this.linearLayoutImages = linearLayoutImages;
    this.textViewTitle = textViewTitle;
    this.textViewMore = textViewMore;
    this.textViewNames = textViewNames;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // False returns the MaterialCardView root itself for bind to cast. parent, if given, only
    // supplies layout params until addView.
    View root = inflater.inflate(R.layout.item_preview_person, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewPersonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardView_more;
      // The lookup searches below the root, so this is the inner card under R.id.cardView_more,
      // not rootView.
      MaterialCardView cardViewMore = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMore == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout_images;
      LinearLayout linearLayoutImages = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutImages == null) {
        break missingId;
      }

      id = R.id.textView;
      // Named textViewTitle though its id is R.id.textView; callers see only the field name.
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textView_more;
      TextView textViewMore = ViewBindings.findChildViewById(rootView, id);
      if (textViewMore == null) {
        break missingId;
      }

      id = R.id.textView_secondary;
      // Named textViewNames though found under R.id.textView_secondary.
      TextView textViewNames = ViewBindings.findChildViewById(rootView, id);
      if (textViewNames == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView; all six children
      // have been found by this point.
      return new PreviewPersonBinding((MaterialCardView) rootView, cardViewMore, imageView, linearLayoutImages, textViewTitle, textViewMore, textViewNames);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
