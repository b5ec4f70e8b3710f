/*
 * Binds the filters screen, a ConstraintLayout root holding an app bar, a reset button and a
 * TextView. bind requires five children in a fixed order, including a FrameLayout and an ImageView
 * that the binding does not store, and throws naming the first one missing. inflate builds the
 * tree from fragment_filters and feeds it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class FiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton buttonReset;

  @NonNull
  public final TextView textView;

  public FiltersBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar, @NonNull MaterialButton buttonReset, @NonNull TextView textView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonReset = buttonReset;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FiltersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root correct layout parameters.
    // Attaching is then done by hand, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FiltersBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the message. If both frameLayout and textView were absent, id would
    // still hold frameLayout's id at the break, so frameLayout is the one reported.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_reset;
      MaterialButton buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      // frameLayout and imageView are checked but not kept. A layout change that removes either
      // one makes bind throw, even though no field of this class exposes them.
      id = R.id.frameLayout;
      FrameLayout frameLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCheck == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCheck == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Fails with ClassCastException when the root view is not a ConstraintLayout.
      return new FiltersBinding((ConstraintLayout) rootView, appbar, buttonReset, textView);
    }
    // The numeric id is converted into its resource name so the exception tells which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
