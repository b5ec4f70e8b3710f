/*
 * The whole item_message layout is a single TextView, so the binding keeps that view as its root
 * and exposes no child fields. Both inflate overloads end in bind, which casts the view to
 * TextView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;

public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  public ItemMessageBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only provides layout parameters here, since inflation is detached. When
    // attachToParent is true, the view is added by addView and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // This check keeps a null from being cast and stored as the root; the error names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemMessageBinding((TextView) rootView);
  }
}
