/*
 * Holds an app bar layout and its toolbar, built from views the caller has already found; getRoot
 * returns the app bar itself.
 */
package app.ui.binding;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;

public final class AppBarToolbarBinding implements ViewBinding {
  public final AppBarLayout rootView;

  public final MaterialToolbar toolbar;

  public final AppBarLayout appBar;

  public AppBarToolbarBinding(AppBarLayout rootView, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    // appBar is the same AppBarLayout object as rootView, so both names reach one view.
    this.appBar = this.rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
