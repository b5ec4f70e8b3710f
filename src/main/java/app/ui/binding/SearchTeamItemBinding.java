/*
 * Binds the views of a search team item under a ConstraintLayout root. inflate inflates the layout
 * detached, checks five child ids in order, and passes all five with the root to the constructor,
 * so every id it checks is also kept. The first null lookup stops the checks and throws with that
 * id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import ru.mangalib.lite.R;

public final class SearchTeamItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayoutStats;

  @NonNull
  public final TextView textView;

  public SearchTeamItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonDelete, @NonNull ShapeableImageView imageView,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayoutStats,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.linearLayoutStats = linearLayoutStats;
    this.textView = textView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTeamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent may be null; it only provides layout params, because the root is never attached here.
    View rootView = inflater.inflate(R.layout.item_search_team, parent, false);
    // After a break this still holds the id that failed.
    int id;
    missingId: {
      id = R.id.button_delete;
      MaterialButton buttonDelete = (MaterialButton) z0_2.G(id, rootView);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = (ShapeableImageView) z0_2.G(id, rootView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) z0_2.G(id, rootView);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_stats;
      LinearLayout linearLayoutStats = (LinearLayout) z0_2.G(id, rootView);
      if (linearLayoutStats == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) z0_2.G(id, rootView);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new SearchTeamItemBinding((ConstraintLayout) rootView, buttonDelete, imageView,
          linearLayout, linearLayoutStats, textView);
    }
    // Only reached through a break; the id's resource name is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
