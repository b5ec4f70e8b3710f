/*
 * Holds typed references to the views of the grid card item so callers do not repeat view lookups.
 * The two-argument inflate inflates the layout without attaching it, checks every required child
 * id in a fixed order, and either builds the binding or throws naming the first id whose lookup
 * came back null. The three-argument inflate delegates to it and then adds the root to the parent
 * itself when asked. Two extra fields alias views already held, so either name reaches the same
 * object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;

import ru.zenvavo.ui.widgets.CoverImageView;
import ru.mangalib.lite.R;

public final class CardGridItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameBookmark;

  @NonNull
  public final CoverImageView imageView;

  @NonNull
  public final TextView textBookmark;

  @NonNull
  public final TextView textCard;

  @NonNull
  public final TextView textRating;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textType;

  /**
   * Alias of frameBookmark, set from it in the constructor; both names refer to the same
   * FrameLayout.
   */
  public final FrameLayout frameLayoutBookmark;

  /**
   * Alias of textCard; reads through either field reach the same TextView.
   */
  public final TextView textViewCard;

  public CardGridItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameBookmark, @NonNull CoverImageView imageView,
      @NonNull TextView textBookmark, @NonNull TextView textCard, @NonNull TextView textRating,
      @NonNull TextView textTitle, @NonNull TextView textType) {
    this.rootView = rootView;
    this.frameBookmark = frameBookmark;
    this.imageView = imageView;
    this.textBookmark = textBookmark;
    this.textCard = textCard;
    this.textRating = textRating;
    this.textTitle = textTitle;
    this.textType = textType;
    // The aliases copy the values just stored in frameBookmark and textCard, so these two
    // assignments must stay after those fields are set.
    this.frameLayoutBookmark = this.frameBookmark;
    this.textViewCard = this.textCard;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * The inflater never attaches here; when attachToParent is true the root is added with addView
   * afterwards, so parent must then be non-null.
   */
  public static CardGridItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    CardGridItemBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.getRoot());
    }
    return binding;
  }

  @NonNull
  public static CardGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // With false, parent only supplies layout params for the root; when parent is null the root
    // gets none from it.
    View rootView = inflater.inflate(R.layout.item_card_grid, parent, false);
    // Holds the id under test, so after a break it names the view that was missing.
    int id;
    // Each null lookup breaks out of this labelled block; the code after the block runs only on
    // such a break, because the full path ends in the return.
    missingId: {
      // cardView and linearLayout4 are checked but not stored, so the layout must still contain
      // them or inflate throws.
      id = R.id.cardView;
      FrameLayout cardView = (FrameLayout) z0_2.G(id, rootView);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.frameLayout_bookmark;
      FrameLayout frameBookmark = (FrameLayout) z0_2.G(id, rootView);
      if (frameBookmark == null) {
        break missingId;
      }

      id = R.id.imageView;
      CoverImageView imageView = (CoverImageView) z0_2.G(id, rootView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = (LinearLayout) z0_2.G(id, rootView);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.textView_bookmark;
      TextView textBookmark = (TextView) z0_2.G(id, rootView);
      if (textBookmark == null) {
        break missingId;
      }

      id = R.id.textView_card;
      TextView textCard = (TextView) z0_2.G(id, rootView);
      if (textCard == null) {
        break missingId;
      }

      id = R.id.textView_rating;
      TextView textRating = (TextView) z0_2.G(id, rootView);
      if (textRating == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textTitle = (TextView) z0_2.G(id, rootView);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textView_type;
      TextView textType = (TextView) z0_2.G(id, rootView);
      if (textType == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new CardGridItemBinding((ConstraintLayout) rootView, frameBookmark, imageView,
          textBookmark, textCard, textRating, textTitle, textType);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing
    // textView_rating gives a message ending in id/textView_rating.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
