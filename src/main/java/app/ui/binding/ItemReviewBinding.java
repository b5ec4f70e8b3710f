/*
 * Binds the review card layout item_review, whose root is a MaterialCardView, and exposes its nine
 * child views as final fields. bind looks them up in a fixed order and stops at the first one it
 * cannot find, so a returned binding has every field non-null. Callers get one from an inflate
 * overload, or from bind when the view tree already exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import ru.mangalib.lite.R;

public final class ItemReviewBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which is declared to return MaterialCardView so
   * callers need no cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewEvaluation;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewEvaluation;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewType;

  @NonNull
  public final TextView textViewViews;

  @NonNull
  public final TextView textViewVotes;

  /**
   * The public constructor skips all lookups, so whoever calls it directly must pass non-null
   * views that belong to the same card.
   */
  public ItemReviewBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imageView, @NonNull ImageView imageViewEvaluation, @NonNull TextView textViewDate, @NonNull TextView textViewDesc, @NonNull TextView textViewEvaluation, @NonNull TextView textViewTitle, @NonNull TextView textViewType, @NonNull TextView textViewViews, @NonNull TextView textViewVotes) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewEvaluation = imageViewEvaluation;
    this.textViewDate = textViewDate;
    this.textViewDesc = textViewDesc;
    this.textViewEvaluation = textViewEvaluation;
    this.textViewTitle = textViewTitle;
    this.textViewType = textViewType;
    this.textViewViews = textViewViews;
    this.textViewVotes = textViewVotes;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument to inflate is always false, so parent contributes only layout parameters.
    // Attaching happens through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, and a break leaves id on the view that failed. For
    // example, if imageView and imageView_evaluation are found but textView_date is missing, the
    // block exits at the third lookup with id set to textView_date. The remaining six lookups
    // never run, and the message names textView_date.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView_evaluation;
      ImageView imageViewEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEvaluation == null) {
        break missingId;
      }

      id = R.id.textView_date;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textView_desc;
      TextView textViewDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewDesc == null) {
        break missingId;
      }

      id = R.id.textView_evaluation;
      TextView textViewEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (textViewEvaluation == null) {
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

      id = R.id.textView_views;
      TextView textViewViews = ViewBindings.findChildViewById(rootView, id);
      if (textViewViews == null) {
        break missingId;
      }

      id = R.id.textView_votes;
      TextView textViewVotes = ViewBindings.findChildViewById(rootView, id);
      if (textViewVotes == null) {
        break missingId;
      }

      // This line is reached only after all nine lookups succeed. The cast expects the layout root
      // to be a MaterialCardView and throws ClassCastException otherwise.
      return new ItemReviewBinding((MaterialCardView) rootView, imageView, imageViewEvaluation, textViewDate, textViewDesc, textViewEvaluation, textViewTitle, textViewType, textViewViews, textViewVotes);
    }
    // The numeric id is turned into its resource name, in package:type/entry form, so the error
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
