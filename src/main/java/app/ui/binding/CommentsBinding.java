/*
 * Inflates the comments layout and binds its single TextView, with a LinearLayout root. Both
 * inflate overloads delegate to bind. bind throws a NullPointerException naming textView_comments
 * when that child is absent, and otherwise wraps the root and the view.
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
import ru.mangalib.lite.R;

public final class CommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewComments;

  public CommentsBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewComments) {
    this.rootView = rootView;
    this.textViewComments = textViewComments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added to parent below only when asked, so the returned root is the
    // inflated view. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textView_comments;
      TextView textViewComments = ViewBindings.findChildViewById(rootView, id);
      if (textViewComments == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails this cast with ClassCastException.
      return new CommentsBinding((LinearLayout) rootView, textViewComments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
