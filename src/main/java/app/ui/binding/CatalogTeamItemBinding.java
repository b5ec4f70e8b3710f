/*
 * Binds the views of the catalog team item into final fields. inflate inflates the layout without
 * attaching it, checks eight child ids in turn, and builds the binding only when all of them
 * resolve. The first null result stops the checks and raises an exception naming that id. There is
 * no attaching overload, so callers add the root to a parent themselves.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.imageview.ShapeableImageView;

import ru.mangalib.lite.R;

/**
 * Every field is final and set once in the constructor, so a binding always refers to a single
 * inflated tree.
 */
public final class CatalogTeamItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final ImageView imageSubscribers;

  @NonNull
  public final LinearLayout linearLayoutLikes;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textLikes;

  @NonNull
  public final TextView textSubscribers;

  public CatalogTeamItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull ImageView imageSubscribers,
      @NonNull LinearLayout linearLayoutLikes, @NonNull TextView textView,
      @NonNull TextView textCount, @NonNull TextView textLikes,
      @NonNull TextView textSubscribers) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageSubscribers = imageSubscribers;
    this.linearLayoutLikes = linearLayoutLikes;
    this.textView = textView;
    this.textCount = textCount;
    this.textLikes = textLikes;
    this.textSubscribers = textSubscribers;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogTeamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The root is never attached here; parent may be null, and then the root gets no layout params
    // from it.
    View rootView = inflater.inflate(R.layout.item_catalog_team, parent, false);
    // Keeps the id being checked so the failure message can name it.
    int id;
    missingId: {
      // frameLayout3 is required but not kept in a field: without it in the layout, inflate throws
      // even though nothing reads it afterwards.
      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = (FrameLayout) z0_2.G(id, rootView);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = (ShapeableImageView) z0_2.G(id, rootView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView_subscribers;
      ImageView imageSubscribers = (ImageView) z0_2.G(id, rootView);
      if (imageSubscribers == null) {
        break missingId;
      }

      id = R.id.linearLayout_likes;
      LinearLayout linearLayoutLikes = (LinearLayout) z0_2.G(id, rootView);
      if (linearLayoutLikes == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) z0_2.G(id, rootView);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_count;
      TextView textCount = (TextView) z0_2.G(id, rootView);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.textView_likes;
      TextView textLikes = (TextView) z0_2.G(id, rootView);
      if (textLikes == null) {
        break missingId;
      }

      id = R.id.textView_subscribers;
      TextView textSubscribers = (TextView) z0_2.G(id, rootView);
      if (textSubscribers == null) {
        break missingId;
      }

      // The argument order must match the constructor: imageView, imageSubscribers, the likes
      // layout, then the four text views.
      return new CatalogTeamItemBinding((ConstraintLayout) rootView, imageView, imageSubscribers,
          linearLayoutLikes, textView, textCount, textLikes, textSubscribers);
    }
    // Reached only through a break; getResourceName converts the failing id into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
