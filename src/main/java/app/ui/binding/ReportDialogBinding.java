/*
 * Binds the report_dialog layout: a LinearLayout root and one TextView, found under id
 * textView_type and exposed as selectedType. inflate creates the tree and delegates to bind, which
 * throws a NullPointerException with the resource name when textView_type is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;

public final class ReportDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Comes from id textView_type; the field name and the id differ.
   */
  @NonNull
  public final TextView selectedType;

  public ReportDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView selectedType) {
    this.rootView = rootView;
    this.selectedType = selectedType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation stays detached here; addView attaches the root only when attachToParent is true,
    // and that needs a non-null parent.
    View root = inflater.inflate(R.layout.report_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textView_type;
      TextView selectedType = ViewBindings.findChildViewById(rootView, id);
      if (selectedType == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here.
      return new ReportDialogBinding((LinearLayout) rootView, selectedType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
