/*
 * Binds the item_top_views_section layout: a LinearLayout root with filter, more and search
 * buttons, a ConstraintLayout header and a custom section view. bind requires five ids, including
 * a title text view it only checks and does not keep, then calls the constructor. The search
 * button is the one field resolved outside bind: the constructor looks it up itself with plain
 * findViewById, so it follows different rules from the rest.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.TopViewsSectionView;

public final class TopViewsSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonFilter;

  @NonNull
  public final MaterialButton buttonMore;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final TopViewsSectionView topViews;

  /**
   * Not checked by bind. If the layout has no button_search, binding still succeeds and this field
   * holds null.
   */
  @NonNull
  public final MaterialButton buttonSearch;

  public TopViewsSectionBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonFilter, @NonNull MaterialButton buttonMore, @NonNull ConstraintLayout layoutHeader, @NonNull TopViewsSectionView topViews) {
    this.rootView = rootView;
    this.buttonFilter = buttonFilter;
    this.buttonMore = buttonMore;
    this.layoutHeader = layoutHeader;
    this.topViews = topViews;
    // Because this lookup is in the constructor, building the binding by hand also fills
    // buttonSearch from whatever tree rootView roots. Unlike findChildViewById, findViewById also
    // matches rootView itself.
    this.buttonSearch = rootView.findViewById(R.id.button_search);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopViewsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopViewsSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches the root when asked and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_top_views_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopViewsSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_filter;
      MaterialButton buttonFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilter == null) {
        break missingId;
      }

      id = R.id.button_more;
      MaterialButton buttonMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.layout_header;
      ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      // The id section_view backs the topViews field.
      id = R.id.section_view;
      TopViewsSectionView topViews = ViewBindings.findChildViewById(rootView, id);
      if (topViews == null) {
        break missingId;
      }

      // textView_title is required to exist but is not stored, so removing it from the layout
      // makes bind throw even though no field refers to it.
      id = R.id.textView_title;
      TextView textViewTitleCheck = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleCheck == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the item's root is not a LinearLayout.
      return new TopViewsSectionBinding((LinearLayout) rootView, buttonFilter, buttonMore, layoutHeader, topViews);
    }
    // For example, a layout without button_more yields a message ending in id/button_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
