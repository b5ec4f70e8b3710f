/*
 * Holds the views of activity_book_reader under a ConstraintLayout root: the reader's top and
 * bottom bars and two FrameLayout containers, one for content and one for toasts. inflate builds
 * the layout and bind fills the holder, checking five ids in order and throwing on the first one
 * absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.reader.widgets.ReaderAppBar;
import ru.zenvavo.ui.reader.widgets.ReaderBottomBar;

public final class ActivityBookReaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ReaderAppBar appBar;

  @NonNull
  public final ReaderBottomBar bottomBar;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final FrameLayout toastContainer;

  public ActivityBookReaderBinding(@NonNull ConstraintLayout rootView, @NonNull ReaderAppBar appBar, @NonNull ReaderBottomBar bottomBar, @NonNull FrameLayout contentLayout, @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomBar = bottomBar;
    this.contentLayout = contentLayout;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params; the view is added to parent afterwards when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_book_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookReaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches the root's descendants, not the root itself.
      ReaderAppBar appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // bookReaderViewGroup must exist for bind to succeed, but it is only checked and gets no
      // field in the holder.
      id = R.id.bookReaderViewGroup;
      FrameLayout bookReaderViewGroupCheck = ViewBindings.findChildViewById(rootView, id);
      if (bookReaderViewGroupCheck == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      ReaderBottomBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException even when all five children are found.
      return new ActivityBookReaderBinding((ConstraintLayout) rootView, appBar, bottomBar, contentLayout, toastContainer);
    }
    // On a break id still holds the id whose lookup came back null, e.g. R.id.bottomBar when only
    // the bottom bar is absent; its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
