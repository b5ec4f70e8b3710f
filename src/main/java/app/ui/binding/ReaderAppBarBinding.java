/*
 * Binds the toolbar_reader layout, whose root is a MaterialToolbar, to its options and report
 * buttons, an info container and two text views. Both inflate paths end in bind, which checks five
 * ids in order and throws a NullPointerException naming the first missing one. getRoot returns the
 * root typed as MaterialToolbar rather than as a plain View.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class ReaderAppBarBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final MaterialButton buttonOptions;

  @NonNull
  public final MaterialButton buttonReport;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView textViewTitle;

  public ReaderAppBarBinding(@NonNull MaterialToolbar rootView, @NonNull MaterialButton buttonOptions, @NonNull MaterialButton buttonReport, @NonNull LinearLayout layoutInfo, @NonNull TextView textViewInfo, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonOptions = buttonOptions;
    this.buttonReport = buttonReport;
    this.layoutInfo = layoutInfo;
    this.textViewInfo = textViewInfo;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderAppBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is given false, so attaching is done below by hand and only on request.
    View root = inflater.inflate(R.layout.toolbar_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderAppBarBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order: button_options, button_report, layout_info, textView_info,
    // textView_title. id is updated before each lookup so the failure path reports the right one.
    missingId: {
      id = R.id.button_options;
      MaterialButton buttonOptions = ViewBindings.findChildViewById(rootView, id);
      if (buttonOptions == null) {
        break missingId;
      }

      id = R.id.button_report;
      MaterialButton buttonReport = ViewBindings.findChildViewById(rootView, id);
      if (buttonReport == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.textView_info;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The inflated or passed root must be a MaterialToolbar; otherwise this throws
      // ClassCastException.
      return new ReaderAppBarBinding((MaterialToolbar) rootView, buttonOptions, buttonReport, layoutInfo, textViewInfo, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
