/*
 * Wraps the views of one reader team item in two shapes, told apart by variant: 0 for a
 * ConstraintLayout container and 1 for a LinearLayout container. Each constructor fixes variant,
 * and getRoot casts container back to the matching type. inflate builds only variant 1: it
 * inflates item_reader_team detached from a LinearLayout parent, checks four ids, and throws with
 * the missing id's name on the first null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import ru.mangalib.lite.R;

public final class ReaderTeamItemBinding implements ViewBinding {
  // 0: ConstraintLayout root, 1: LinearLayout root of item_reader_team
  public final int variant;

  /**
   * Typed as ViewGroup so one field can hold either root type; variant records which one it is.
   */
  @NonNull
  public final ViewGroup container;

  @NonNull
  public final MaterialButton buttonDiscord;

  @NonNull
  public final MaterialButton buttonVk;

  @NonNull
  public final ShapeableImageView imageView;

  /**
   * Declared as View because variant 0 fills it with a CircularProgressIndicator and variant 1
   * with a TextView.
   */
  @NonNull
  public final View textView;

  /**
   * Variant 0 constructor; its parameter order differs from variant 1, with imageView coming
   * before buttonVk.
   */
  public ReaderTeamItemBinding(@NonNull ConstraintLayout container,
      @NonNull MaterialButton buttonDiscord, @NonNull ShapeableImageView imageView,
      @NonNull MaterialButton buttonVk, @NonNull CircularProgressIndicator textView)
  {
    this.variant = 0;
    this.container = container;
    this.buttonDiscord = buttonDiscord;
    this.imageView = imageView;
    this.buttonVk = buttonVk;
    this.textView = textView;
  }

  public ReaderTeamItemBinding(@NonNull LinearLayout container,
      @NonNull MaterialButton buttonDiscord, @NonNull MaterialButton buttonVk,
      @NonNull ShapeableImageView imageView, @NonNull TextView textView) {
    this.variant = 1;
    this.container = container;
    this.buttonDiscord = buttonDiscord;
    this.buttonVk = buttonVk;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Any variant other than 0 takes the LinearLayout branch; both branches return the same object
    // held in container.
    switch (this.variant) {
      case 0: {
        return (ConstraintLayout) container;
      }
      default: {
        return (LinearLayout) container;
      }
    }
  }

  @NonNull
  public static ReaderTeamItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull final LinearLayout parent) {
    View root = inflater.inflate(R.layout.item_reader_team, parent, false);
    int id;
    missingId: {
      id = R.id.button_discord;
      MaterialButton buttonDiscord = (MaterialButton) z0_2.G(id, root);
      if (buttonDiscord == null) {
        break missingId;
      }

      id = R.id.button_vk;
      MaterialButton buttonVk = (MaterialButton) z0_2.G(id, root);
      if (buttonVk == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = (ShapeableImageView) z0_2.G(id, root);
      if (imageView == null) {
        break missingId;
      }

      // This cast runs before the textView check, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view exception.
      LinearLayout linearRoot = (LinearLayout) root;
      id = R.id.textView;
      TextView textView = (TextView) z0_2.G(id, root);
      if (textView == null) {
        break missingId;
      }

      // Always produces variant 1.
      return new ReaderTeamItemBinding(linearRoot, buttonDiscord, buttonVk, imageView, textView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
