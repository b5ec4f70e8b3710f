/*
 * Binds the update sheet, a NestedScrollView root holding install and update buttons, a header, a
 * progress row with a bar and a label, a scrollable changelog, and version and update-type labels.
 * inflate loads the layout and hands the root to bind. bind resolves each of the eleven views by
 * id and constructs the binding only once all are found. A missing view aborts with an exception
 * naming its resource id, so dropping or renaming an id in the layout fails at bind time rather
 * than at first use.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import ru.mangalib.lite.R;

public final class SheetUpdateBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonInstall;

  @NonNull
  public final MaterialButton buttonUpdate;

  @NonNull
  public final LinearLayout layoutHeader;

  /**
   * The progress container, bar and label are separate fields, so the whole row can be shown or
   * hidden through the container while the bar value and text are updated on their own.
   */
  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final LinearProgressIndicator linearProgressBar;

  /**
   * A second NestedScrollView found under the root and distinct from it; scrolling the changelog
   * goes through this field, not through getRoot.
   */
  @NonNull
  public final NestedScrollView scrollViewChangelog;

  @NonNull
  public final TextView textViewChangelog;

  @NonNull
  public final TextView textViewChanges;

  @NonNull
  public final TextView textViewProgress;

  @NonNull
  public final TextView textViewUpdateType;

  @NonNull
  public final TextView textViewVersion;

  public SheetUpdateBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonInstall, @NonNull MaterialButton buttonUpdate, @NonNull LinearLayout layoutHeader, @NonNull LinearLayout linearLayoutProgress, @NonNull LinearProgressIndicator linearProgressBar, @NonNull NestedScrollView scrollViewChangelog, @NonNull TextView textViewChangelog, @NonNull TextView textViewChanges, @NonNull TextView textViewProgress, @NonNull TextView textViewUpdateType, @NonNull TextView textViewVersion) {
    this.rootView = rootView;
    this.buttonInstall = buttonInstall;
    this.buttonUpdate = buttonUpdate;
    this.layoutHeader = layoutHeader;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearProgressBar = linearProgressBar;
    this.scrollViewChangelog = scrollViewChangelog;
    this.textViewChangelog = textViewChangelog;
    this.textViewChanges = textViewChanges;
    this.textViewProgress = textViewProgress;
    this.textViewUpdateType = textViewUpdateType;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is forced to false so the root returned is the layout's own root; attaching
    // happens below through addView.
    View root = inflater.inflate(R.layout.sheet_update, parent, false);
    // parent must be non-null here, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetUpdateBinding bind(@NonNull View rootView) {
    // Kept outside the block so the failing id is still known after a break.
    int id;
    missingId: {
      // Ids are matched exactly as declared in the layout, which mixes camelCase such as
      // buttonInstall with snake_case such as button_update. Renaming either form in the layout
      // without changing it here makes bind throw.
      id = R.id.buttonInstall;
      MaterialButton buttonInstall = ViewBindings.findChildViewById(rootView, id);
      if (buttonInstall == null) {
        break missingId;
      }

      id = R.id.button_update;
      MaterialButton buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.linearLayoutProgress;
      LinearLayout linearLayoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.linearProgressBar;
      LinearProgressIndicator linearProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressBar == null) {
        break missingId;
      }

      id = R.id.scrollViewChangelog;
      NestedScrollView scrollViewChangelog = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewChangelog == null) {
        break missingId;
      }

      id = R.id.textViewChangelog;
      TextView textViewChangelog = ViewBindings.findChildViewById(rootView, id);
      if (textViewChangelog == null) {
        break missingId;
      }

      id = R.id.textViewChanges;
      TextView textViewChanges = ViewBindings.findChildViewById(rootView, id);
      if (textViewChanges == null) {
        break missingId;
      }

      id = R.id.textView_progress;
      TextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgress == null) {
        break missingId;
      }

      id = R.id.textView_updateType;
      TextView textViewUpdateType = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpdateType == null) {
        break missingId;
      }

      id = R.id.textView_version;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a NestedScrollView.
      return new SheetUpdateBinding((NestedScrollView) rootView, buttonInstall, buttonUpdate, layoutHeader, linearLayoutProgress, linearProgressBar, scrollViewChangelog, textViewChangelog, textViewChanges, textViewProgress, textViewUpdateType, textViewVersion);
    }
    // For example, a layout without textView_version produces a message ending in
    // id/textView_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
