/*
 * Binds the bottom_bar layout, a FrameLayout wrapping one ReaderBottomBar, which bind requires and
 * which inflate reaches by passing the new tree to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.reader.widgets.ReaderBottomBar;

public final class BottomBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ReaderBottomBar bottomBar;

  public BottomBarBinding(@NonNull FrameLayout rootView, @NonNull ReaderBottomBar bottomBar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout params while attachToRoot stays false; the bar is added only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child: if it is absent, bind throws naming bottomBar; if the view under
      // this id is not a ReaderBottomBar, the assignment throws ClassCastException.
      id = R.id.bottomBar;
      ReaderBottomBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new BottomBarBinding((FrameLayout) rootView, bottomBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
