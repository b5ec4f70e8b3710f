/*
 * Binds item_notification, rooted at a ConstraintLayout, into seven public view fields: delete and
 * read buttons, a card, an image, and title, content and date texts. bind looks up each id in
 * order and keeps every one; the first null breaks out to one NullPointerException naming that id.
 * Field names do not always match ids: card comes from R.id.cardView, and the three texts come
 * from the textView_ ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import ru.mangalib.lite.R;

public final class NotificationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonRead;

  /**
   * Filled from R.id.cardView, a view below the root. The root itself is a ConstraintLayout, not
   * this card.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textTitle;

  /**
   * Stores the references as given without checking them; only bind guarantees that each one is
   * non-null.
   */
  public NotificationItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonDelete, @NonNull MaterialButton buttonRead, @NonNull MaterialCardView card, @NonNull ShapeableImageView imageView, @NonNull TextView textContent, @NonNull TextView textDate, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonRead = buttonRead;
    this.card = card;
    this.imageView = imageView;
    this.textContent = textContent;
    this.textDate = textDate;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // False keeps the returned view as the layout root so bind can cast it, while a non-null
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns every failed lookup into one jump to the throw below, with id left
    // at the lookup that failed. For example, if button_read is absent, buttonDelete was found and
    // the message names button_read.
    missingId: {
      id = R.id.button_delete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_read;
      MaterialButton buttonRead = ViewBindings.findChildViewById(rootView, id);
      if (buttonRead == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView_content;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.textView_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; all seven children have
      // been found by this point.
      return new NotificationItemBinding((ConstraintLayout) rootView, buttonDelete, buttonRead, card, imageView, textContent, textDate, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
