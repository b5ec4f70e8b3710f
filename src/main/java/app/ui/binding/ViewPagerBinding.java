/*
 * Holds a FrameLayout root and one ViewPager2 under two field names, pager and viewPager, both set
 * from the same argument.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;

public final class ViewPagerBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ViewPager2 pager;

  /** The pager under the name the pager reader reads it by (FragmentReaderPagerBinding). */
  public final ViewPager2 viewPager;

  public ViewPagerBinding(FrameLayout rootView, ViewPager2 pager) {
    this.rootView = rootView;
    this.pager = pager;
    this.viewPager = pager;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers need no cast.
   */
  @Override
  public final FrameLayout getRoot() {
    return rootView;
  }
}
