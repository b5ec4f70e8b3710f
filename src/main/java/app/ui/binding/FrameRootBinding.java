/*
 * Wraps a bare FrameLayout as a ViewBinding with no child references; the constructor stores it
 * and getRoot returns it unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameRootBinding implements ViewBinding {
    public final FrameLayout root;

    public FrameRootBinding(final FrameLayout root) {
        this.root = root;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
