/*
 * Binds the sheet_auth_required layout to its close and login buttons. The inflate overloads build
 * the view tree and hand it to bind. bind checks four children in order: the two buttons it keeps,
 * then an image and a text that only have to exist. If any is missing, it throws a
 * NullPointerException naming that id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class AuthRequiredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonClose;

  @NonNull
  public final MaterialButton buttonLogin;

  public AuthRequiredBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonClose, @NonNull MaterialButton buttonLogin) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonLogin = buttonLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthRequiredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent and
    // returns the root itself, not parent.
    View root = inflater.inflate(R.layout.sheet_auth_required, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthRequiredBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view for the message
    // after the block.
    missingId: {
      id = R.id.button_close;
      MaterialButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_login;
      MaterialButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      // imageView2 and textView3 are checked only for presence; the binding holds no field for
      // them.
      id = R.id.imageView2;
      ImageView imageView2Check = ViewBindings.findChildViewById(rootView, id);
      if (imageView2Check == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3Check = ViewBindings.findChildViewById(rootView, id);
      if (textView3Check == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new AuthRequiredBinding((ConstraintLayout) rootView, buttonClose, buttonLogin);
    }
    // Example: if button_login is missing, id equals R.id.button_login when the block breaks, and
    // imageView2 and textView3 are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
