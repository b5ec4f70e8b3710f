/*
 * Inflates the single-button item layout, whose root view is itself the MaterialButton, without
 * attaching it to the parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;

public final class ButtonItemBinding implements ViewBinding {
  public final MaterialButton rootView;

  public ButtonItemBinding(MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ButtonItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_button, parent, false);
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast succeeds only when the layout root is a MaterialButton; otherwise
    // ClassCastException is thrown here.
    return new ButtonItemBinding((MaterialButton) rootView);
  }
}
