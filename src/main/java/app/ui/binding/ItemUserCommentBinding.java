/*
 * Binds item_user_comment, a comment row with a LinearLayout root, and exposes twelve child views:
 * three MaterialButtons, a MaterialCardView, a gradient FrameLayout, an ImageView, a LinearLayout,
 * a NonScrollingTextView and four TextViews. bind checks fourteen ids in a fixed order and throws
 * at the first one missing. Two of those ids, constraintLayout and linearLayout11, must be
 * present, but no field keeps them.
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
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.NonScrollingTextView;

public final class ItemUserCommentBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns the LinearLayout type so callers need no
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonExpand;

  @NonNull
  public final MaterialButton buttonReport;

  @NonNull
  public final MaterialCardView cardViewUser;

  @NonNull
  public final FrameLayout frameGradient;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayoutUser;

  @NonNull
  public final NonScrollingTextView textViewComment;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewRelation;

  @NonNull
  public final TextView textViewUsername;

  @NonNull
  public final TextView textViewVotes;

  /**
   * The public constructor skips all lookups. A direct caller must supply twelve non-null views
   * from the same row, and the two extra views that bind requires are not checked.
   */
  public ItemUserCommentBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonDelete, @NonNull MaterialButton buttonExpand, @NonNull MaterialButton buttonReport, @NonNull MaterialCardView cardViewUser, @NonNull FrameLayout frameGradient, @NonNull ImageView imageView, @NonNull LinearLayout linearLayoutUser, @NonNull NonScrollingTextView textViewComment, @NonNull TextView textViewDate, @NonNull TextView textViewRelation, @NonNull TextView textViewUsername, @NonNull TextView textViewVotes) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonExpand = buttonExpand;
    this.buttonReport = buttonReport;
    this.cardViewUser = cardViewUser;
    this.frameGradient = frameGradient;
    this.imageView = imageView;
    this.linearLayoutUser = linearLayoutUser;
    this.textViewComment = textViewComment;
    this.textViewDate = textViewDate;
    this.textViewRelation = textViewRelation;
    this.textViewUsername = textViewUsername;
    this.textViewVotes = textViewVotes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so parent only supplies layout parameters. When attachToParent is true,
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.item_user_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCommentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the failing view. For example, if the
    // first nine views are found but textView_comment is missing, the block exits there with id
    // set to textView_comment. The last four lookups never run, and the message names
    // textView_comment.
    missingId: {
      id = R.id.button_delete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_expand;
      MaterialButton buttonExpand = ViewBindings.findChildViewById(rootView, id);
      if (buttonExpand == null) {
        break missingId;
      }

      id = R.id.button_report;
      MaterialButton buttonReport = ViewBindings.findChildViewById(rootView, id);
      if (buttonReport == null) {
        break missingId;
      }

      id = R.id.cardView_user;
      MaterialCardView cardViewUser = ViewBindings.findChildViewById(rootView, id);
      if (cardViewUser == null) {
        break missingId;
      }

      // The bind fails if this view is absent, although the local is used only for this null check
      // and is not passed to the constructor.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutCheck == null) {
        break missingId;
      }

      id = R.id.frame_gradient;
      FrameLayout frameGradient = ViewBindings.findChildViewById(rootView, id);
      if (frameGradient == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Like constraintLayout above, this id has to exist for binding to succeed, but the view it
      // finds is not stored.
      id = R.id.linearLayout11;
      LinearLayout linearLayout11Check = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout11Check == null) {
        break missingId;
      }

      id = R.id.linearLayout_user;
      LinearLayout linearLayoutUser = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutUser == null) {
        break missingId;
      }

      id = R.id.textView_comment;
      // The assignment casts to NonScrollingTextView, so a plain TextView with this id would throw
      // ClassCastException rather than a missing-view error.
      NonScrollingTextView textViewComment = ViewBindings.findChildViewById(rootView, id);
      if (textViewComment == null) {
        break missingId;
      }

      id = R.id.textView_date;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textView_relation;
      TextView textViewRelation = ViewBindings.findChildViewById(rootView, id);
      if (textViewRelation == null) {
        break missingId;
      }

      id = R.id.textView_username;
      TextView textViewUsername = ViewBindings.findChildViewById(rootView, id);
      if (textViewUsername == null) {
        break missingId;
      }

      id = R.id.textView_votes;
      TextView textViewVotes = ViewBindings.findChildViewById(rootView, id);
      if (textViewVotes == null) {
        break missingId;
      }

      // This line is reached only when all fourteen lookups found a view. Twelve of them become
      // fields, and the root is cast to LinearLayout.
      return new ItemUserCommentBinding((LinearLayout) rootView, buttonDelete, buttonExpand, buttonReport, cardViewUser, frameGradient, imageView, linearLayoutUser, textViewComment, textViewDate, textViewRelation, textViewUsername, textViewVotes);
    }
    // getResourceName converts the failing id into its resource name so the exception states which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
