/*
 * Gives typed access to the views of one chapter row. inflate inflates the row layout without
 * attaching it and looks up twelve ids one after another. If none is null, it passes the root and
 * ten of the children to the constructor; frame_progress and view2 must exist but are dropped. A
 * null lookup aborts with an exception naming the missing id, and textViewDate is a second name
 * for textDate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import ru.mangalib.lite.R;

public final class ChapterItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Held as a plain View, as is viewUpdated, so callers get only the View API for these two.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final MaterialButton buttonBookmark;

  @NonNull
  public final MaterialButton buttonDownload;

  @NonNull
  public final LinearLayout layoutBranch;

  @NonNull
  public final LinearLayout layoutLabel;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textName;

  @NonNull
  public final View viewUpdated;

  /**
   * Alias of textDate, assigned last in the constructor.
   */
  public final TextView textViewDate;

  public ChapterItemBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull MaterialButton buttonBookmark, @NonNull MaterialButton buttonDownload,
      @NonNull LinearLayout layoutBranch, @NonNull LinearLayout layoutLabel,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull TextView textView,
      @NonNull TextView textDate, @NonNull TextView textName, @NonNull View viewUpdated) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.buttonBookmark = buttonBookmark;
    this.buttonDownload = buttonDownload;
    this.layoutBranch = layoutBranch;
    this.layoutLabel = layoutLabel;
    this.progressIndicator = progressIndicator;
    this.textView = textView;
    this.textDate = textDate;
    this.textName = textName;
    this.viewUpdated = viewUpdated;
    // Copies the field that was just set, so it must stay after the textDate assignment.
    this.textViewDate = this.textDate;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The row is inflated detached; parent, if given, only shapes the root's layout params.
    View rootView = inflater.inflate(R.layout.item_chapter, parent, false);
    int id;
    missingId: {
      id = R.id.bottomLine;
      // The result is not cast, so any view type carrying this id is accepted.
      View bottomLine = z0_2.G(id, rootView);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.button_bookmark;
      MaterialButton buttonBookmark = (MaterialButton) z0_2.G(id, rootView);
      if (buttonBookmark == null) {
        break missingId;
      }

      id = R.id.button_download;
      MaterialButton buttonDownload = (MaterialButton) z0_2.G(id, rootView);
      if (buttonDownload == null) {
        break missingId;
      }

      // frame_progress is a presence-only check: inflation fails without it, but the binding does
      // not expose it.
      id = R.id.frame_progress;
      FrameLayout frameProgress = (FrameLayout) z0_2.G(id, rootView);
      if (frameProgress == null) {
        break missingId;
      }

      id = R.id.layout_branch;
      LinearLayout layoutBranch = (LinearLayout) z0_2.G(id, rootView);
      if (layoutBranch == null) {
        break missingId;
      }

      id = R.id.layout_label;
      LinearLayout layoutLabel = (LinearLayout) z0_2.G(id, rootView);
      if (layoutLabel == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator =
          (CircularProgressIndicator) z0_2.G(id, rootView);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) z0_2.G(id, rootView);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_date;
      TextView textDate = (TextView) z0_2.G(id, rootView);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textView_name;
      TextView textName = (TextView) z0_2.G(id, rootView);
      if (textName == null) {
        break missingId;
      }

      // view2 is likewise checked and then discarded.
      id = R.id.view2;
      View view2 = z0_2.G(id, rootView);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_updated;
      View viewUpdated = z0_2.G(id, rootView);
      if (viewUpdated == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout.
      return new ChapterItemBinding((LinearLayout) rootView, bottomLine, buttonBookmark,
          buttonDownload, layoutBranch, layoutLabel, progressIndicator, textView, textDate, textName,
          viewUpdated);
    }
    // Only reached by a break, with id still holding the lookup that failed; its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
