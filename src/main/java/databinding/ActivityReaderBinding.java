/*
 * Binds the reader activity layout to typed final fields, so callers reach its views without
 * repeated lookups. Callers either inflate the layout through one of the inflate overloads, which
 * end in bind, or call bind on a root that is already inflated. bind looks up each required child
 * by ID and stops at the first one it cannot find, throwing an exception that names that ID.
 * getRoot returns the ConstraintLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.reader.widgets.ReaderAppBar;
import ru.zenvavo.ui.reader.widgets.ReaderBottomBar;

public final class ActivityReaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ReaderAppBar appBar;

  @NonNull
  public final ReaderBottomBar bottomBar;

  @NonNull
  public final FrameLayout fragmentContainerView;

  @NonNull
  public final ImageView imageViewLoading;

  public ActivityReaderBinding(@NonNull ConstraintLayout rootView, @NonNull ReaderAppBar appBar, @NonNull ReaderBottomBar bottomBar, @NonNull FrameLayout fragmentContainerView, @NonNull ImageView imageViewLoading) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomBar = bottomBar;
    this.fragmentContainerView = fragmentContainerView;
    this.imageViewLoading = imageViewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout parameters, while this
    // method decides separately whether to attach. When attachToParent is true, parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block and skips the constructor call, leaving
    // id set to the ID that failed. Only the first missing view is reported: if bottomBar and
    // imageViewLoading are both absent, the message names bottomBar.
    missingId: {
      id = R.id.appBar;
      ReaderAppBar appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      ReaderBottomBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.fragmentContainerView;
      FrameLayout fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.imageViewLoading;
      ImageView imageViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLoading == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new ActivityReaderBinding((ConstraintLayout) rootView, appBar, bottomBar, fragmentContainerView, imageViewLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
