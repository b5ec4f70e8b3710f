/*
 * Pairs a LinearLayout root with one MaterialButton the caller has already found; the binding does
 * no inflation or lookup itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class LinearButtonBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final MaterialButton button;

  public final MaterialButton buttonClear;

  public LinearButtonBinding(LinearLayout rootView, MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
    // buttonClear is not a second button: it holds the same reference as button.
    this.buttonClear = this.button;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
