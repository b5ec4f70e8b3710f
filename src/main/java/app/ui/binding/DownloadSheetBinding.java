/*
 * Inflates the sheet_download layout and binds nineteen child views beneath a NestedScrollView
 * root. A twentieth field is resolved by the constructor itself. Both inflate overloads end in
 * bind, which looks the ids up one at a time and throws a NullPointerException naming the first
 * absent one. The constructor stores its nineteen arguments and then sets group from the root by
 * the radioGroup_type id. Through bind, group therefore refers to the same RadioGroup as
 * radioGroupType.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.radiobutton.MaterialRadioButton;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.CoverImageView;
import ru.zenvavo.ui.widgets.ThreeStateCheckbox;

public final class DownloadSheetBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot as a NestedScrollView, the type that bind's cast
   * enforces.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonDownload;

  /**
   * bind casts to ThreeStateCheckbox here, and to CoverImageView for imageView, unchecked. The
   * layout must declare views of these classes, or subclasses, under these ids, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final ThreeStateCheckbox checkbox;

  @NonNull
  public final LinearLayout frameType;

  @NonNull
  public final CoverImageView imageView;

  @NonNull
  public final LinearLayout layoutDownloaded;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final MaterialRadioButton radioAll;

  @NonNull
  public final RadioGroup radioGroupType;

  @NonNull
  public final MaterialRadioButton radioOnlyBranch;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewBranches;

  @NonNull
  public final TextView textViewDownloaded;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView textViewServer;

  /**
   * viewBranches and viewCheckbox are typed as plain View, so any widget with those ids passes the
   * lookup.
   */
  @NonNull
  public final View viewBranches;

  @NonNull
  public final View viewCheckbox;

  /**
   * Not a constructor parameter; it is filled from the root by id, so it repeats radioGroupType
   * when the binding comes from bind.
   */
  @NonNull
  public final RadioGroup group;

  public DownloadSheetBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonDownload, @NonNull ThreeStateCheckbox checkbox, @NonNull LinearLayout frameType, @NonNull CoverImageView imageView, @NonNull LinearLayout layoutDownloaded, @NonNull LinearLayout layoutHeader, @NonNull LinearLayout linearLayout, @NonNull CircularProgressIndicator progressBar, @NonNull MaterialRadioButton radioAll, @NonNull RadioGroup radioGroupType, @NonNull MaterialRadioButton radioOnlyBranch, @NonNull TextView textView, @NonNull TextView textViewBranches, @NonNull TextView textViewDownloaded, @NonNull TextView textViewInfo, @NonNull TextView textViewServer, @NonNull View viewBranches, @NonNull View viewCheckbox) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDownload = buttonDownload;
    this.checkbox = checkbox;
    this.frameType = frameType;
    this.imageView = imageView;
    this.layoutDownloaded = layoutDownloaded;
    this.layoutHeader = layoutHeader;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.radioAll = radioAll;
    this.radioGroupType = radioGroupType;
    this.radioOnlyBranch = radioOnlyBranch;
    this.textView = textView;
    this.textViewBranches = textViewBranches;
    this.textViewDownloaded = textViewDownloaded;
    this.textViewInfo = textViewInfo;
    this.textViewServer = textViewServer;
    this.viewBranches = viewBranches;
    this.viewCheckbox = viewCheckbox;
    // Runs after every argument is stored. findViewById returns null when the root has no
    // radioGroup_type, so a directly built binding gets a value here only if its root contains
    // that id.
    this.group = rootView.findViewById(R.id.radioGroup_type);
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes from XML get no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the sheet root, not parent. A given parent
    // still supplies LayoutParams.
    View root = inflater.inflate(R.layout.sheet_download, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure; for example, with checkbox and
      // view_branches both absent, only checkbox is reported.
      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_download;
      MaterialButton buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ThreeStateCheckbox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.frame_type;
      LinearLayout frameType = ViewBindings.findChildViewById(rootView, id);
      if (frameType == null) {
        break missingId;
      }

      id = R.id.imageView;
      CoverImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_downloaded;
      LinearLayout layoutDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloaded == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // radioGroup_type is looked up before radio_all and radio_only_branch, the reverse of their
      // constructor order. Only the lookup order decides which missing id gets reported.
      id = R.id.radioGroup_type;
      RadioGroup radioGroupType = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupType == null) {
        break missingId;
      }

      id = R.id.radio_all;
      MaterialRadioButton radioAll = ViewBindings.findChildViewById(rootView, id);
      if (radioAll == null) {
        break missingId;
      }

      id = R.id.radio_only_branch;
      MaterialRadioButton radioOnlyBranch = ViewBindings.findChildViewById(rootView, id);
      if (radioOnlyBranch == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_branches;
      TextView textViewBranches = ViewBindings.findChildViewById(rootView, id);
      if (textViewBranches == null) {
        break missingId;
      }

      id = R.id.textView_downloaded;
      TextView textViewDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (textViewDownloaded == null) {
        break missingId;
      }

      id = R.id.textView_info;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      id = R.id.textView_server;
      TextView textViewServer = ViewBindings.findChildViewById(rootView, id);
      if (textViewServer == null) {
        break missingId;
      }

      id = R.id.view_branches;
      View viewBranches = ViewBindings.findChildViewById(rootView, id);
      if (viewBranches == null) {
        break missingId;
      }

      id = R.id.view_checkbox;
      View viewCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckbox == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the root must be a NestedScrollView or
      // this cast throws ClassCastException.
      return new DownloadSheetBinding((NestedScrollView) rootView, buttonCancel, buttonDownload, checkbox, frameType, imageView, layoutDownloaded, layoutHeader, linearLayout, progressBar, radioAll, radioGroupType, radioOnlyBranch, textView, textViewBranches, textViewDownloaded, textViewInfo, textViewServer, viewBranches, viewCheckbox);
    }
    // id still holds the failed lookup, which getResourceName renders as package:type/entry, for
    // example "<package>:id/textView_server".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
