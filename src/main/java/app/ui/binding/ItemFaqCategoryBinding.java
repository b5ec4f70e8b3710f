/*
 * Binds the item_faq_category layout, whose root is a MaterialCardView holding a subtitle and a
 * title. bind requires three children but keeps two: the linearLayout ID must be present or
 * binding fails, yet the found view is not stored.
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
import com.google.android.material.card.MaterialCardView;
import ru.mangalib.lite.R;

public final class ItemFaqCategoryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  public ItemFaqCategoryBinding(@NonNull MaterialCardView rootView, @NonNull TextView textViewSubtitle, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_faq_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqCategoryBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a break leaves it naming the first missing child.
    int id;
    missingId: {
      id = R.id.linearLayout;
      // Presence check only; this local is not passed to the constructor and no field exposes it.
      LinearLayout linearLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheck == null) {
        break missingId;
      }

      id = R.id.textView_subtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Casts the root to MaterialCardView; another root type throws ClassCastException.
      return new ItemFaqCategoryBinding((MaterialCardView) rootView, textViewSubtitle, textViewTitle);
    }
    // Reached through any of the three breaks; the message carries the resource name of the absent
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
