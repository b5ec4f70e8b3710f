/*
 * Binds the views of item_collection_header, a LinearLayout showing a formatted description and
 * four text views for a count, a date, views and one more label. inflate builds the tree and calls
 * bind. bind resolves six ids in order, including one that is only checked, and then constructs
 * the binding from the rest with the root cast to LinearLayout.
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
import ru.zenvavo.ui.widgets.FormattingView;

public final class CollectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormattingView formattingViewDescription;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewViews;

  public CollectionHeaderBinding(@NonNull LinearLayout rootView, @NonNull FormattingView formattingViewDescription, @NonNull TextView textView, @NonNull TextView textViewCount, @NonNull TextView textViewDate, @NonNull TextView textViewViews) {
    this.rootView = rootView;
    this.formattingViewDescription = formattingViewDescription;
    this.textView = textView;
    this.textViewCount = textViewCount;
    this.textViewDate = textViewDate;
    this.textViewViews = textViewViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false returns the header's own root instead of parent. Attaching with true afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_collection_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break reports the first failure in this order. If
    // textView_count and textView_views are both missing, the first three lookups succeed and the
    // message names textView_count.
    missingId: {
      id = R.id.formattingView_description;
      FormattingView formattingViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (formattingViewDescription == null) {
        break missingId;
      }

      // bind fails unless a view with this id exists, but the binding keeps no field for it.
      id = R.id.linearLayout;
      LinearLayout linearLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheck == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_count;
      TextView textViewCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.textView_date;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textView_views;
      TextView textViewViews = ViewBindings.findChildViewById(rootView, id);
      if (textViewViews == null) {
        break missingId;
      }

      // The cast assumes the header's root is a LinearLayout, the type getRoot returns.
      return new CollectionHeaderBinding((LinearLayout) rootView, formattingViewDescription, textView, textViewCount, textViewDate, textViewViews);
    }
    // The message uses the root's resources to name the id. Resources.NotFoundException replaces
    // the NullPointerException if the id is unknown there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
