/*
 * Binds the fragment_complete_version layout to its back button, image and "more details" row. The
 * inflate overloads build the view tree and pass it to bind. bind requires four children in a
 * fixed order and keeps three of them. The first absent one ends binding with a
 * NullPointerException naming its id. The root must be a ConstraintLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class CompleteVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonBack;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutMoreDetails;

  /**
   * Stores the views as given without checks; only bind verifies that they exist in the layout.
   */
  public CompleteVersionBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonBack, @NonNull ImageView imageView, @NonNull LinearLayout layoutMoreDetails) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.imageView = imageView;
    this.layoutMoreDetails = layoutMoreDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompleteVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompleteVersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params and returns
    // the root; addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_complete_version, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompleteVersionBinding bind(@NonNull View rootView) {
    int id;
    // A successful run returns from inside the block; each break carries the current id to the
    // throw after it.
    missingId: {
      id = R.id.button_back;
      MaterialButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_moreDetails;
      LinearLayout layoutMoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreDetails == null) {
        break missingId;
      }

      // linearLayout7 must be present for binding to succeed, but no field keeps it.
      id = R.id.linearLayout7;
      LinearLayout linearLayout7Check = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7Check == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new CompleteVersionBinding((ConstraintLayout) rootView, buttonBack, imageView, layoutMoreDetails);
    }
    // Example: if layout_moreDetails is absent, button_back and imageView are found, the block
    // breaks with id = R.id.layout_moreDetails, and linearLayout7 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
