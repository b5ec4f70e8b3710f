/*
 * Binds the item_controls_section layout: a LinearLayout root holding a header row, a title, a
 * RadioGroup and two plain views. inflate builds the tree, and bind resolves the five children in
 * a fixed order before the constructor stores them. bind fails on the first child that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;

public final class ItemControlsSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Typed only as View, so any widget carrying the view ID satisfies the lookup.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View viewDivider;

  public ItemControlsSectionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutHeader, @NonNull RadioGroup radioGroup, @NonNull TextView textViewTitle, @NonNull View view, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.radioGroup = radioGroup;
    this.textViewTitle = textViewTitle;
    this.view = view;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemControlsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemControlsSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation against parent; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_controls_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemControlsSectionBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the ID that was missing.
    int id;
    missingId: {
      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The search is scoped to this root's descendants, so a textView_title in another layout
      // does not interfere.
      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Only reached when all five are found; the root must be a LinearLayout or the cast throws.
      return new ItemControlsSectionBinding((LinearLayout) rootView, layoutHeader, radioGroup, textViewTitle, view, viewDivider);
    }
    // The resource name of the missing ID, such as the one for radioGroup, goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
