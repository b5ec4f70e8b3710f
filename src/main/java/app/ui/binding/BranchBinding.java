/*
 * Binds the item_branch layout, a MaterialCardView with a frame layout, a subscribe frame, an
 * IconWithBadgeView, a progress indicator and a text view. bind finds all five children by id in
 * order, keeping each, and throws naming the first absent one; inflate routes a newly inflated
 * card through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.IconWithBadgeView;

public final class BranchBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout layoutNotify;

  @NonNull
  public final IconWithBadgeView imageViewNotify;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView textView;

  public BranchBinding(@NonNull MaterialCardView rootView, @NonNull FrameLayout frameLayout, @NonNull FrameLayout layoutNotify, @NonNull IconWithBadgeView imageViewNotify, @NonNull CircularProgressIndicator progressBar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.layoutNotify = layoutNotify;
    this.imageViewNotify = imageViewNotify;
    this.progressBar = progressBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BranchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BranchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with parent for layout params only; the explicit add happens just when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_branch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BranchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The id frame_subscribe is stored as layoutNotify, so the field name does not match the id.
      id = R.id.frame_subscribe;
      FrameLayout layoutNotify = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotify == null) {
        break missingId;
      }

      id = R.id.imageView_notify;
      // The view under imageView_notify must be an IconWithBadgeView; another class makes the
      // assignment throw ClassCastException instead of the missing-id exception.
      IconWithBadgeView imageViewNotify = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNotify == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // All five children exist; the root must be a MaterialCardView or this cast throws.
      return new BranchBinding((MaterialCardView) rootView, frameLayout, layoutNotify, imageViewNotify, progressBar, textView);
    }
    // id still holds the id whose lookup failed, so the message names that view, for example
    // frame_subscribe when only the subscribe frame is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
