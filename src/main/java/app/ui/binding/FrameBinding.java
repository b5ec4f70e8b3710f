/*
 * Wraps an existing FrameLayout as a view binding with no child views; getRoot returns that same
 * frame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
  public final FrameLayout rootView;

  public FrameBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
