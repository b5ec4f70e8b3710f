/*
 * Binds the item_home_history layout: a CardView root holding a separate MaterialCardView, an
 * image, a linear progress indicator, progress and title texts, and delete and overflow buttons.
 * inflate builds the tree, and bind resolves all seven children before calling the full
 * constructor. A shorter constructor takes six of them and finds the overflow button itself, so
 * both paths fill the same fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import ru.mangalib.lite.R;

public final class ItemHomeHistoryBinding implements ViewBinding {
  /**
   * A plain CardView; the MaterialCardView below is a different child, reached through the
   * cardView ID.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final LinearProgressIndicator linearProgressBar;

  @NonNull
  public final TextView textViewProgress;

  @NonNull
  public final TextView textViewTitle;

  /** The card's overflow (more actions) button. */
  @NonNull
  public final MaterialButton buttonMore;

  /** For callers that inflate item_home_history themselves: buttonMore is looked up in rootView. */
  public ItemHomeHistoryBinding(@NonNull CardView rootView, @NonNull MaterialButton buttonDelete, @NonNull MaterialCardView cardView, @NonNull ShapeableImageView imageView, @NonNull LinearProgressIndicator linearProgressBar, @NonNull TextView textViewProgress, @NonNull TextView textViewTitle) {
    // The lookup result goes straight to the full constructor; with no button_more child it is
    // null, and a view of another class there makes the cast throw.
    this(rootView, buttonDelete, cardView, imageView, linearProgressBar, textViewProgress, textViewTitle,
        (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.button_more));
  }

  /**
   * Full constructor used by bind; it stores all eight views without checks.
   */
  public ItemHomeHistoryBinding(@NonNull CardView rootView, @NonNull MaterialButton buttonDelete, @NonNull MaterialCardView cardView, @NonNull ShapeableImageView imageView, @NonNull LinearProgressIndicator linearProgressBar, @NonNull TextView textViewProgress, @NonNull TextView textViewTitle, @NonNull MaterialButton buttonMore) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.cardView = cardView;
    this.imageView = imageView;
    this.linearProgressBar = linearProgressBar;
    this.textViewProgress = textViewProgress;
    this.textViewTitle = textViewTitle;
    this.buttonMore = buttonMore;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation against parent; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.item_home_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeHistoryBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so a break leaves the first missing one in it.
    int id;
    missingId: {
      id = R.id.button_delete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearProgressBar;
      LinearProgressIndicator linearProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressBar == null) {
        break missingId;
      }

      id = R.id.textView_progress;
      TextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgress == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // button_more is checked last, so when several views are missing, an earlier ID is reported
      // instead.
      id = R.id.button_more;
      MaterialButton buttonMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonMore == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root must be a CardView for this cast.
      return new ItemHomeHistoryBinding((CardView) rootView, buttonDelete, cardView, imageView, linearProgressBar, textViewProgress, textViewTitle, buttonMore);
    }
    // The thrown message ends with the resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
