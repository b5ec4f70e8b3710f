/*
 * Binds item_top_view to a LinearLayout root holding an ImageView and two TextViews. Unlike the
 * sibling bindings, the constructor is private and there is only the three-argument inflate, so
 * every instance comes from bind. bind returns only when all three views are present.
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

/** Binding for item_top_view: one card of the top-views strip (cover, title, type). */
public final class ItemTopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewType;

  /**
   * Private, so bind is the only way to build one, and bind calls this only after all three views
   * are found.
   */
  private ItemTopViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textViewTitle, @NonNull TextView textViewType) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textViewTitle = textViewTitle;
    this.textViewType = textViewType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload here, so callers always pass parent and attachToParent. A
   * true flag needs a non-null parent for addView.
   */
  @NonNull
  public static ItemTopViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_top_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopViewBinding bind(@NonNull View rootView) {
    // All three lookups run before any check, so a miss cannot be traced to a single id. The
    // message names only the layout, not which view was absent.
    ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
    TextView textViewTitle = ViewBindings.findChildViewById(rootView, R.id.textView_title);
    TextView textViewType = ViewBindings.findChildViewById(rootView, R.id.textView_type);
    if (imageView == null || textViewTitle == null || textViewType == null) {
      throw new NullPointerException("Missing required view in item_top_view");
    }
    // The cast expects the layout root to be a LinearLayout and throws ClassCastException for any
    // other root type.
    return new ItemTopViewBinding((LinearLayout) rootView, imageView, textViewTitle, textViewType);
  }
}
