/*
 * Holds the item_top_view layout's LinearLayout root with its ImageView and two TextViews. The
 * inflate overloads inflate that layout and pass the root to bind. Bind resolves imageView,
 * textView_title and textView_type in that order and returns a holder only when all three exist.
 */
package ru.mangalib.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;

public final class ItemTopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewType;

  public ItemTopViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull TextView textViewTitle, @NonNull TextView textViewType) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textViewTitle = textViewTitle;
    this.textViewType = textViewType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so a parent only lends layout params; the manual addView below
    // attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_top_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopViewBinding bind(@NonNull View rootView) {
    // Holds each id just before its lookup, so after a break it is the id that was not found, e.g.
    // textView_type when the first two views resolved.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textView_type;
      TextView textViewType = ViewBindings.findChildViewById(rootView, id);
      if (textViewType == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; a root of any other type fails the cast.
      return new ItemTopViewBinding((LinearLayout) rootView, imageView, textViewTitle, textViewType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
