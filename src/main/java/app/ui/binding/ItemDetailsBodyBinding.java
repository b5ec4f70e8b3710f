/*
 * Binds the item_details_body layout: a LinearLayout root with an expand button, a tag chip group,
 * a text view and a gradient view. inflate builds the tree and delegates to bind. bind resolves
 * the four children in order and passes them to the constructor; any absent one makes bind throw.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.LibChipGroup;
import ru.zenvavo.ui.widgets.NonScrollingTextView;

public final class ItemDetailsBodyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonExpand;

  @NonNull
  public final LibChipGroup chipGroupTags;

  @NonNull
  public final NonScrollingTextView textView;

  /** The fade over the collapsed text. */
  @NonNull
  public final View frameGradient;

  /**
   * No checks here; callers using the constructor directly must pass views from the same tree.
   */
  public ItemDetailsBodyBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonExpand, @NonNull LibChipGroup chipGroupTags, @NonNull NonScrollingTextView textView, @NonNull View frameGradient) {
    this.rootView = rootView;
    this.buttonExpand = buttonExpand;
    this.chipGroupTags = chipGroupTags;
    this.textView = textView;
    this.frameGradient = frameGradient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailsBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailsBodyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params here; it is attached below only if attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_details_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailsBodyBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so the error path can name it.
    int id;
    missingId: {
      id = R.id.button_expand;
      MaterialButton buttonExpand = ViewBindings.findChildViewById(rootView, id);
      if (buttonExpand == null) {
        break missingId;
      }

      id = R.id.chipGroup_tags;
      LibChipGroup chipGroupTags = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupTags == null) {
        break missingId;
      }

      id = R.id.textView;
      // The found view is assigned as NonScrollingTextView, so a view of another class under this
      // ID throws ClassCastException rather than taking the missing-ID path.
      NonScrollingTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.frame_gradient;
      View frameGradient = ViewBindings.findChildViewById(rootView, id);
      if (frameGradient == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout.
      return new ItemDetailsBodyBinding((LinearLayout) rootView, buttonExpand, chipGroupTags, textView, frameGradient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
