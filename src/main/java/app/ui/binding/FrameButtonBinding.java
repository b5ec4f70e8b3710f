/*
 * Pairs a FrameLayout root with one MaterialButton. It has no inflate method, so callers build the
 * views and pass them to the constructor, and getRoot returns the frame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class FrameButtonBinding implements ViewBinding {
    public final FrameLayout root;
    public final MaterialButton button;

    public FrameButtonBinding(final FrameLayout root, final MaterialButton button) {
        this.root = root;
        this.button = button;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
