/*
 * Binds sheet_page_slider, rooted at a NestedScrollView, exposing a header LinearLayout and a
 * material Slider. bind checks four ids in order but keeps only two: the LinearLayout under
 * R.id.linearLayout and the TextView under R.id.textView must exist yet get no fields. A missing
 * view breaks out of the labeled block to one throw naming the id that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.slider.Slider;
import ru.mangalib.lite.R;

public final class PageSliderBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final Slider slider;

  public PageSliderBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout layoutHeader, @NonNull Slider slider) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.slider = slider;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the layout root itself, which bind then casts to
    // NestedScrollView; true would return parent.
    View root = inflater.inflate(R.layout.sheet_page_slider, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSliderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      // Presence check only, here and for textView below. bind fails if either is absent, though
      // neither is stored.
      LinearLayout linearLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheck == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (textViewCheck == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a NestedScrollView.
      return new PageSliderBinding((NestedScrollView) rootView, layoutHeader, slider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
