/*
 * Inflates the comment_votes layout and binds its two child views, an ImageView and a TextView,
 * beneath a LinearLayout root. Both inflate overloads end in bind. bind checks imageView_sticky,
 * then textView_votes, and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;

public final class CommentVotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewSticky;

  @NonNull
  public final TextView textViewVotes;

  public CommentVotesBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewSticky, @NonNull TextView textViewVotes) {
    this.rootView = rootView;
    this.imageViewSticky = imageViewSticky;
    this.textViewVotes = textViewVotes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentVotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentVotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Never attaches during inflation, so the new root rather than parent is returned. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.comment_votes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentVotesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView_sticky;
      ImageView imageViewSticky = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSticky == null) {
        break missingId;
      }

      id = R.id.textView_votes;
      TextView textViewVotes = ViewBindings.findChildViewById(rootView, id);
      if (textViewVotes == null) {
        break missingId;
      }

      // Only reached when both ids were found; the root must be a LinearLayout for this cast to
      // pass.
      return new CommentVotesBinding((LinearLayout) rootView, imageViewSticky, textViewVotes);
    }
    // id still holds the lookup that failed; for example, the message names
    // "<package>:id/textView_votes" when only the second view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
