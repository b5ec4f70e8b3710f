/*
 * Holds typed references to the views of the item_franchise layout: a subscribe card, a notify
 * icon and five text views, some of them for counts and subscribers with their labels. Each
 * inflate overload builds the tree and passes it to bind. bind looks up every view by id under the
 * root and throws, naming the first one absent, so a returned binding has all seven references
 * set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.IconWithBadgeView;

public final class FranchiseItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as a MaterialCardView, not a button class, even though its id is
   * button_subscribe.
   */
  @NonNull
  public final MaterialCardView buttonSubscribe;

  @NonNull
  public final IconWithBadgeView imageViewNotify;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewCountLabel;

  @NonNull
  public final TextView textViewSubscribers;

  @NonNull
  public final TextView textViewSubscribersLabel;

  public FranchiseItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView buttonSubscribe, @NonNull IconWithBadgeView imageViewNotify, @NonNull TextView textView, @NonNull TextView textViewCount, @NonNull TextView textViewCountLabel, @NonNull TextView textViewSubscribers, @NonNull TextView textViewSubscribersLabel) {
    this.rootView = rootView;
    this.buttonSubscribe = buttonSubscribe;
    this.imageViewNotify = imageViewNotify;
    this.textView = textView;
    this.textViewCount = textViewCount;
    this.textViewCountLabel = textViewCountLabel;
    this.textViewSubscribers = textViewSubscribers;
    this.textViewSubscribersLabel = textViewSubscribersLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FranchiseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FranchiseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is false even when a parent is given, so the parent only shapes LayoutParams; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_franchise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FranchiseItemBinding bind(@NonNull View rootView) {
    // id is set before every lookup so that, on an early exit, it still holds the id of the view
    // that was missing.
    int id;
    missingId: {
      // Lookups go in a fixed order and the first miss wins: if both textView_count and
      // textView_subscribers are absent, the message names textView_count.
      id = R.id.button_subscribe;
      MaterialCardView buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      id = R.id.imageView_notify;
      IconWithBadgeView imageViewNotify = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNotify == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_count;
      TextView textViewCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.textView_count_label;
      TextView textViewCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountLabel == null) {
        break missingId;
      }

      id = R.id.textView_subscribers;
      TextView textViewSubscribers = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubscribers == null) {
        break missingId;
      }

      id = R.id.textView_subscribers_label;
      TextView textViewSubscribersLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubscribersLabel == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups returned non-null; the root must be a
      // ConstraintLayout for the cast to succeed.
      return new FranchiseItemBinding((ConstraintLayout) rootView, buttonSubscribe, imageViewNotify, textView, textViewCount, textViewCountLabel, textViewSubscribers, textViewSubscribersLabel);
    }
    // The numeric id is turned into its resource name so that the exception message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
