/*
 * Binds the item_loading layout, a CircularProgressIndicator in a FrameLayout root. The
 * two-argument inflate stays detached, and the three-argument overload can add the root to its
 * parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import ru.mangalib.lite.R;

public final class LoadingItemBinding implements ViewBinding {
    public final FrameLayout root;
    public final CircularProgressIndicator progressBar;

    public static LoadingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is done here by addView, and only when attachToParent is true; parent is not
        // touched otherwise.
        LoadingItemBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static LoadingItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        final View value = inflater.inflate(R.layout.item_loading, parent, false);
        // The root is cast before the progressBar check, so a layout whose root is not a
        // FrameLayout fails with ClassCastException instead of the missing-view message.
        final FrameLayout frameLayout = (FrameLayout)value;
        final CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator)z0_2.G(R.id.progressBar, value);
        if (circularProgressIndicator != null) {
            return new LoadingItemBinding(frameLayout, circularProgressIndicator);
        }
        // Only one id is checked, so no missingId variable is needed.
        final String resourceName = value.getResources().getResourceName(R.id.progressBar);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public LoadingItemBinding(final FrameLayout root, final CircularProgressIndicator progressBar) {
        this.root = root;
        this.progressBar = progressBar;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
