/*
 * Wraps item_state_label, whose only kept view is its LinearLayout root. The inflate overloads
 * create the view and hand it to bind, which rejects null and casts it. Binding needs no child
 * ids, so any LinearLayout root passes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;

public final class ItemStateLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public ItemStateLabelBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStateLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStateLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent serves only for layout parameters because the view is inflated detached. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_state_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStateLabelBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast and be stored as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemStateLabelBinding((LinearLayout) rootView);
  }
}
