/*
 * Gives typed access to the comment_input_layout tree, whose root is a LinearLayout. Every inflate
 * overload ends in the three-argument one, which inflates and passes the root to bind, the only
 * place a binding is built; no child views are looked up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;

public final class CommentInputLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public CommentInputLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentInputLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static CommentInputLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so a given parent only supplies layout params; the root is
    // added by hand next, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.comment_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentInputLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new CommentInputLayoutBinding((LinearLayout) rootView);
  }
}
