/*
 * Binds the item_bookmark_stats layout: a LinearLayout root whose child LinearLayouts hold counts,
 * labels, percentages and progress, plus a title text view. bind checks six ids and keeps five;
 * layout_stats must exist but is not stored. inflate feeds a new tree to bind, which throws with
 * the id's name when a child is absent.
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

public final class BookmarkStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final LinearLayout namesList;

  @NonNull
  public final LinearLayout layoutPercent;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView titleView;

  public BookmarkStatsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout countLayout, @NonNull LinearLayout namesList, @NonNull LinearLayout layoutPercent, @NonNull LinearLayout progressLayout, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.countLayout = countLayout;
    this.namesList = namesList;
    this.layoutPercent = layoutPercent;
    this.progressLayout = progressLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkStatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent for its layout params but not attached; the addView below runs only
    // on request and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_bookmark_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkStatsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_counts;
      LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      // Field names differ from ids here: layout_label becomes namesList, layout_counts
      // countLayout and layout_progress progressLayout, so match fields to the layout by id.
      id = R.id.layout_label;
      LinearLayout namesList = ViewBindings.findChildViewById(rootView, id);
      if (namesList == null) {
        break missingId;
      }

      id = R.id.layout_percent;
      LinearLayout layoutPercent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPercent == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // layout_stats is only checked for presence, so a layout without it fails to bind even
      // though the binding keeps no field for it.
      id = R.id.layout_stats;
      LinearLayout layoutStatsCheck = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatsCheck == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Every lookup succeeded; the root must be a LinearLayout or this cast throws.
      return new BookmarkStatsBinding((LinearLayout) rootView, countLayout, namesList, layoutPercent, progressLayout, titleView);
    }
    // id was set just before the lookup that failed, so getResourceName names exactly the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
