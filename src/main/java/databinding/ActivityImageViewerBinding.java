/*
 * Holds a close button, a text view and a ViewPager found under the FrameLayout root of
 * activity_image_viewer. The one-argument inflate inflates without a parent; the three-argument
 * one may attach the result to parent; both return bind's result, which throws when any of the
 * three ids is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class ActivityImageViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonClose;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ViewPager viewpager;

  public ActivityImageViewerBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton buttonClose, @NonNull TextView textView, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.textView = textView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attach false the inflater only takes layout params from parent; the view is added to
    // parent here by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageViewerBinding bind(@NonNull View rootView) {
    int id;
    // Each of the three lookups stores its id first so the message after a break names the missing
    // view; the order button_close, textView, viewpager decides which one is reported when several
    // are absent.
    missingId: {
      id = R.id.button_close;
      MaterialButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityImageViewerBinding((FrameLayout) rootView, buttonClose, textView, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
