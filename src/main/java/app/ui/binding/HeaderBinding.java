/*
 * Binds the header layout: a LinearLayout root with type, filter and sort buttons, a circular
 * progress indicator, an AppCompat SearchView and a text view. Inflating leads into bind, which
 * looks up all six children by id. bind throws, naming the first absent child, or otherwise
 * returns a binding with every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import ru.mangalib.lite.R;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonFilter;

  @NonNull
  public final MaterialButton buttonSort;

  @NonNull
  public final MaterialButton buttonType;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView textView;

  public HeaderBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonFilter, @NonNull MaterialButton buttonSort, @NonNull MaterialButton buttonType, @NonNull CircularProgressIndicator progressBar, @NonNull SearchView searchView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonFilter = buttonFilter;
    this.buttonSort = buttonSort;
    this.buttonType = buttonType;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used here only for LayoutParams; attaching happens separately when
    // attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so that the message after the block can name the missing
    // view.
    int id;
    missingId: {
      // buttonType is looked up first even though the constructor takes it third; a layout lacking
      // it fails here, before the other five views are searched.
      id = R.id.buttonType;
      MaterialButton buttonType = ViewBindings.findChildViewById(rootView, id);
      if (buttonType == null) {
        break missingId;
      }

      id = R.id.button_filter;
      MaterialButton buttonFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilter == null) {
        break missingId;
      }

      id = R.id.button_sort;
      MaterialButton buttonSort = ViewBindings.findChildViewById(rootView, id);
      if (buttonSort == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The arguments follow the constructor's order (filter, sort, type), not the lookup order,
      // so any reordering on either side must keep the two in step.
      return new HeaderBinding((LinearLayout) rootView, buttonFilter, buttonSort, buttonType, progressBar, searchView, textView);
    }
    // getResourceName maps the id to its full name, so the exception shows, for example,
    // :id/searchView when the search view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
