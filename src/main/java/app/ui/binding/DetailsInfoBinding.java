/*
 * Inflates the item_details_info layout and binds two TextViews beneath a LinearLayout root. bind
 * looks up textView_title, then textView_value, and throws a NullPointerException naming the first
 * id it cannot find.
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

public final class DetailsInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names drop the View part of their ids: textTitle is bound from textView_title and
   * textValue from textView_value, so searching the layout by field name will not find them.
   */
  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textValue;

  public DetailsInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull TextView textValue) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind gets the item root; the addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_details_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textView_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textView_value;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      return new DetailsInfoBinding((LinearLayout) rootView, textTitle, textValue);
    }
    // id still holds the failed lookup here; for example, the message names
    // "<package>:id/textView_value" when the title exists but the value does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
