/*
 * Binds the sheet_get_beta_versions layout, rooted at a NestedScrollView, and exposes its header,
 * switch row, progress indicator and beta switch. bind checks seven ids in a fixed order but keeps
 * only four of the views it finds; the other three are looked up so that a layout lacking them
 * fails at bind time. inflate inflates the sheet and routes it through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.LibSwitch;

public final class BetaSheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ConstraintLayout switchLayout;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final LibSwitch betaSwitch;

  public BetaSheetBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout header, @NonNull ConstraintLayout switchLayout, @NonNull CircularProgressIndicator progressBar, @NonNull LibSwitch betaSwitch) {
    this.rootView = rootView;
    this.header = header;
    this.switchLayout = switchLayout;
    this.progressBar = progressBar;
    this.betaSwitch = betaSwitch;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BetaSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BetaSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent lends its layout params here without the view being attached; the explicit addView
    // follows only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.sheet_get_beta_versions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BetaSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Checked for presence only: the found view is not stored, and the same holds for textView
      // and textView16 below, so the binding has no field for any of the three.
      id = R.id.linearLayout;
      LinearLayout linearLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheck == null) {
        break missingId;
      }

      id = R.id.linearLayout_switch;
      ConstraintLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // betaSwitch is the app's LibSwitch type; the lookup's result is cast on assignment, so a
      // view of another class under switch_beta throws ClassCastException instead of taking the
      // missing-id branch.
      id = R.id.switch_beta;
      LibSwitch betaSwitch = ViewBindings.findChildViewById(rootView, id);
      if (betaSwitch == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (textViewCheck == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16Check = ViewBindings.findChildViewById(rootView, id);
      if (textView16Check == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root itself must be a NestedScrollView.
      return new BetaSheetBinding((NestedScrollView) rootView, header, switchLayout, progressBar, betaSwitch);
    }
    // id still holds the id whose lookup failed, and getResourceName turns it into the readable
    // package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
