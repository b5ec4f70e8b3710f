/*
 * Holds the views of the sheet_rate layout: two buttons, a header, score and stars containers and
 * a score text, under a LinearLayout root. inflate builds the layout and hands it to bind, which
 * checks seven child ids in order and throws NullPointerException naming the first one absent; a
 * holder is created only when all are present.
 */
package bindings;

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

public final class SheetRateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonApply;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final FrameLayout layoutScore;

  @NonNull
  public final LinearLayout layoutStars;

  @NonNull
  public final TextView textViewScore;

  public SheetRateBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonApply, @NonNull MaterialButton buttonCancel, @NonNull LinearLayout layoutHeader, @NonNull FrameLayout layoutScore, @NonNull LinearLayout layoutStars, @NonNull TextView textViewScore) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.layoutHeader = layoutHeader;
    this.layoutScore = layoutScore;
    this.layoutStars = layoutStars;
    this.textViewScore = textViewScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params here; the view is added to parent by hand when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sheet_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetRateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in this order, so when several views are absent the message names the earliest,
      // here button_apply before the others.
      id = R.id.button_apply;
      MaterialButton buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_score;
      FrameLayout layoutScore = ViewBindings.findChildViewById(rootView, id);
      if (layoutScore == null) {
        break missingId;
      }

      id = R.id.layout_stars;
      LinearLayout layoutStars = ViewBindings.findChildViewById(rootView, id);
      if (layoutStars == null) {
        break missingId;
      }

      // The view with id textView must be present for bind to succeed, but it is only checked and
      // not kept, so the holder has no field for it.
      id = R.id.textView;
      TextView textViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (textViewCheck == null) {
        break missingId;
      }

      id = R.id.textView_score;
      TextView textViewScore = ViewBindings.findChildViewById(rootView, id);
      if (textViewScore == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException even
      // when every child is found.
      return new SheetRateBinding((LinearLayout) rootView, buttonApply, buttonCancel, layoutHeader, layoutScore, layoutStars, textViewScore);
    }
    // getResourceName turns the int id back into its full resource name, e.g.
    // "<package>:id/layout_stars", for the message; a failed lookup always ends in this exception,
    // never in a null holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
