/*
 * Binds the item_ban layout: a details button and five text views for comments, creation and
 * expiry times, reason and status, all under a ConstraintLayout root. Each inflate overload builds
 * the tree and passes it to bind. bind finds every view by id below the root and throws, naming
 * the first one missing. view5 must exist for bind to succeed but is not kept in the binding.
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
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class ItemBanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonDetails;

  @NonNull
  public final TextView textViewComments;

  @NonNull
  public final TextView textViewCreatedAt;

  @NonNull
  public final TextView textViewExpiredAt;

  @NonNull
  public final TextView textViewReason;

  @NonNull
  public final TextView textViewStatus;

  public ItemBanBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonDetails, @NonNull TextView textViewComments, @NonNull TextView textViewCreatedAt, @NonNull TextView textViewExpiredAt, @NonNull TextView textViewReason, @NonNull TextView textViewStatus) {
    this.rootView = rootView;
    this.buttonDetails = buttonDetails;
    this.textViewComments = textViewComments;
    this.textViewCreatedAt = textViewCreatedAt;
    this.textViewExpiredAt = textViewExpiredAt;
    this.textViewReason = textViewReason;
    this.textViewStatus = textViewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and has no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Any parent only shapes LayoutParams here; the root is added below when attachToParent is
    // true, which then requires the parent to be non-null.
    View root = inflater.inflate(R.layout.item_ban, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBanBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so an early exit leaves it naming the view that was not found.
    int id;
    missingId: {
      id = R.id.button_details;
      MaterialButton buttonDetails = ViewBindings.findChildViewById(rootView, id);
      if (buttonDetails == null) {
        break missingId;
      }

      id = R.id.textView_comments;
      TextView textViewComments = ViewBindings.findChildViewById(rootView, id);
      if (textViewComments == null) {
        break missingId;
      }

      id = R.id.textView_created_at;
      TextView textViewCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewCreatedAt == null) {
        break missingId;
      }

      id = R.id.textView_expired_at;
      TextView textViewExpiredAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewExpiredAt == null) {
        break missingId;
      }

      id = R.id.textView_reason;
      TextView textViewReason = ViewBindings.findChildViewById(rootView, id);
      if (textViewReason == null) {
        break missingId;
      }

      id = R.id.textView_status;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      // view5 is checked last and only for presence, so its absence is reported only when the six
      // kept views were all found.
      id = R.id.view5;
      View view5Check = ViewBindings.findChildViewById(rootView, id);
      if (view5Check == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups found a view; the cast requires the root
      // to be a ConstraintLayout.
      return new ItemBanBinding((ConstraintLayout) rootView, buttonDetails, textViewComments, textViewCreatedAt, textViewExpiredAt, textViewReason, textViewStatus);
    }
    // With textView_reason missing, for example, id was last set to that view, so the message ends
    // in :id/textView_reason.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
