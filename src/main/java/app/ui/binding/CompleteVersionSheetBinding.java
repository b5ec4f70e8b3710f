/*
 * Inflates the sheet_complete_version layout and binds two buttons and a logo image beneath a
 * ConstraintLayout root. bind checks six ids in order and throws a NullPointerException that names
 * the first absent one. It keeps only three of those views in fields. The other three must exist
 * for bind to succeed, yet they cannot be reached through the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import ru.mangalib.lite.R;

public final class CompleteVersionSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonDetails;

  @NonNull
  public final MaterialButton buttonDownload;

  @NonNull
  public final ShapeableImageView imageViewLogo;

  public CompleteVersionSheetBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonDetails, @NonNull MaterialButton buttonDownload, @NonNull ShapeableImageView imageViewLogo) {
    this.rootView = rootView;
    this.buttonDetails = buttonDetails;
    this.buttonDownload = buttonDownload;
    this.imageViewLogo = imageViewLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompleteVersionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompleteVersionSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so bind receives the inflated root. The optional attach
    // follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.sheet_complete_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompleteVersionSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_details;
      MaterialButton buttonDetails = ViewBindings.findChildViewById(rootView, id);
      if (buttonDetails == null) {
        break missingId;
      }

      id = R.id.button_download;
      MaterialButton buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      // This view, like textView5 and textView6 below, is only checked for presence and then
      // dropped. Its id differs from imageView_logo, which is the image the binding keeps.
      id = R.id.imageView;
      ImageView imageViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCheck == null) {
        break missingId;
      }

      id = R.id.imageView_logo;
      ShapeableImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      // Check order decides the message: if both textView5 and textView6 are missing, textView5 is
      // the one named.
      id = R.id.textView5;
      TextView textView5Check = ViewBindings.findChildViewById(rootView, id);
      if (textView5Check == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6Check = ViewBindings.findChildViewById(rootView, id);
      if (textView6Check == null) {
        break missingId;
      }

      // Receives only the three kept views; the presence-check locals go out of scope here.
      return new CompleteVersionSheetBinding((ConstraintLayout) rootView, buttonDetails, buttonDownload, imageViewLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
