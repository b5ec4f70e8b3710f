/*
 * Holds typed references to the views of the item_card layout so callers can fill a card without
 * repeated lookups. A LayoutInflater enters through inflate, which passes the inflated root to
 * bind. bind locates five required children and throws when any is absent; otherwise it hands them
 * to the constructor. The root LinearLayout is kept privately for getRoot and is also published as
 * linearLayout and layout, so all three name one object.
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
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.CoverImageView;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cardView;

  @NonNull
  public final CoverImageView imageViewManga;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewType;

  @NonNull
  public final MaterialButton buttonMore;

  @NonNull
  public final LinearLayout layout;

  public CardItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout cardView, @NonNull CoverImageView imageViewManga, @NonNull LinearLayout linearLayout, @NonNull TextView textViewSubtitle, @NonNull TextView textViewTitle, @NonNull TextView textViewType) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageViewManga = imageViewManga;
    this.linearLayout = linearLayout;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
    this.textViewType = textViewType;
    // Unlike the views bind checks, this one is fetched with View.findViewById inside the
    // constructor, so bind does not demand its presence and the field holds whatever that call
    // returns.
    this.buttonMore = rootView.findViewById(R.id.button_more);
    this.layout = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the card's own root rather than parent, and the parent
    // can still supply layout parameters. Attaching happens separately below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the first absent
    // view. If textView_title is missing, the two earlier views and textView_subtitle resolve, id
    // holds R.id.textView_title, and the thrown message ends with that resource's name.
    missingId: {
      id = R.id.cardView;
      FrameLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageView_manga;
      CoverImageView imageViewManga = ViewBindings.findChildViewById(rootView, id);
      if (imageViewManga == null) {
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

      id = R.id.textView_type;
      TextView textViewType = ViewBindings.findChildViewById(rootView, id);
      if (textViewType == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout and fails with ClassCastException
      // otherwise. rootView is passed twice because the linearLayout field is the root itself.
      return new CardItemBinding((LinearLayout) rootView, cardView, imageViewManga, (LinearLayout) rootView, textViewSubtitle, textViewTitle, textViewType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
