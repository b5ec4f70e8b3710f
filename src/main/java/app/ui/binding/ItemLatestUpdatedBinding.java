/*
 * Binds one row of the item_latest_updated layout. inflate resolves nine ids in order under the
 * detached root and passes the seven views it keeps, plus the root, to the constructor. The
 * three-argument inflate can attach the result to the parent, and a missing view ends in a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.card.MaterialCardView;

import ru.mangalib.lite.R;

public final class ItemLatestUpdatedBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView coverImage;

  public final TextView ageRestrictionText;

  public final TextView chapterText;

  public final TextView dateText;

  public final TextView titleText;

  public final TextView typeText;

  public final View separator;

  /**
   * textViewChapter, textViewAgeRestriction and imageView are second names copied from
   * chapterText, ageRestrictionText and coverImage, so each pair refers to the same view.
   */
  public final TextView textViewChapter;

  public final TextView textViewAgeRestriction;

  public final ImageView imageView;

  public ItemLatestUpdatedBinding(ConstraintLayout rootView,
      ImageView coverImage, TextView ageRestrictionText,
      TextView chapterText, TextView dateText, TextView titleText,
      TextView typeText, View separator) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.ageRestrictionText = ageRestrictionText;
    this.chapterText = chapterText;
    this.dateText = dateText;
    this.titleText = titleText;
    this.typeText = typeText;
    this.separator = separator;
    this.textViewChapter = this.chapterText;
    this.textViewAgeRestriction = this.ageRestrictionText;
    this.imageView = this.coverImage;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Attaches only after the detached inflate has found every view, so a failed lookup never leaves
   * a partly bound row in parent. parent must be non-null when attachToParent is true.
   */
  public static ItemLatestUpdatedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    ItemLatestUpdatedBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.getRoot());
    }
    return binding;
  }

  public static ItemLatestUpdatedBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_latest_updated, parent, false);
    int id;
    missingId: {
      // constraintLayout2 and materialCardView are only checked for presence; the binding keeps
      // neither.
      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = (ConstraintLayout) z0_2.G(id, rootView);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView coverImage = (ImageView) z0_2.G(id, rootView);
      if (coverImage == null) {
        break missingId;
      }

      // The root cast sits between lookups here. A root that is not a ConstraintLayout throws
      // ClassCastException after the imageView check but before the remaining ids are tried.
      ConstraintLayout rootView0 = (ConstraintLayout) rootView;

      id = R.id.materialCardView;
      MaterialCardView materialCardView = (MaterialCardView) z0_2.G(id, rootView);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.textView_age_restriction;
      TextView ageRestrictionText = (TextView) z0_2.G(id, rootView);
      if (ageRestrictionText == null) {
        break missingId;
      }

      id = R.id.textView_chapter;
      TextView chapterText = (TextView) z0_2.G(id, rootView);
      if (chapterText == null) {
        break missingId;
      }

      id = R.id.textView_date;
      TextView dateText = (TextView) z0_2.G(id, rootView);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView titleText = (TextView) z0_2.G(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.textView_type;
      TextView typeText = (TextView) z0_2.G(id, rootView);
      if (typeText == null) {
        break missingId;
      }

      // The view under id view is kept as separator, typed as a plain View, so any view type
      // passes.
      id = R.id.view;
      View separator = z0_2.G(id, rootView);
      if (separator == null) {
        break missingId;
      }

      return new ItemLatestUpdatedBinding(rootView0, coverImage, ageRestrictionText, chapterText,
          dateText, titleText, typeText, separator);
    }
    // id still holds the last id tried, so the message names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
