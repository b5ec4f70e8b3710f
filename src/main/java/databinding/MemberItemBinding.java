/*
 * Binds the member item layout: a FrameLayout root holding a card, a shaped image, and name and
 * role text views. inflate creates the tree and hands the root to bind. bind resolves the four
 * children in order and throws a NullPointerException naming the first ID it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import ru.mangalib.lite.R;

public final class MemberItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView roleView;

  public MemberItemBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView card, @NonNull ShapeableImageView imageView, @NonNull TextView nameView, @NonNull TextView roleView) {
    this.rootView = rootView;
    this.card = card;
    this.imageView = imageView;
    this.nameView = nameView;
    this.roleView = roleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the parent only provides layout parameters. A true attachToParent
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.member_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberItemBinding bind(@NonNull View rootView) {
    int id;
    // Field names do not match the layout IDs one to one. card comes from R.id.cardView, and the
    // text fields come from textView_name and textView_role. If both cardView and textView_role
    // are missing, the error names cardView, because it is looked up first.
    missingId: {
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

      id = R.id.textView_name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.textView_role;
      TextView roleView = ViewBindings.findChildViewById(rootView, id);
      if (roleView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the root is a FrameLayout.
      return new MemberItemBinding((FrameLayout) rootView, card, imageView, nameView, roleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
