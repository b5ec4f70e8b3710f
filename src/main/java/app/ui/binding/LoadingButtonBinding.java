/*
 * Binds the item_loading_button layout, a MaterialButton and a CircularProgressIndicator inside a
 * FrameLayout root. inflate builds the tree detached, checks button and then progressBar, and
 * passes both to the constructor; getRoot returns the frame.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import ru.mangalib.lite.R;

public final class LoadingButtonBinding implements ViewBinding {
    public final FrameLayout root;
    public final MaterialButton button;
    public final CircularProgressIndicator progressBar;

    public static LoadingButtonBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        final View value = inflater.inflate(R.layout.item_loading_button, parent, false);
        // id of the view currently looked up, reported when it is missing
        int missingId = R.id.button;
        // button is checked first. If it is null, progressBar is never checked and the message
        // names button.
        final MaterialButton materialButton = (MaterialButton)z0_2.G(R.id.button, value);
        if (materialButton != null) {
            missingId = R.id.progressBar;
            final CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator)z0_2.G(R.id.progressBar, value);
            if (circularProgressIndicator != null) {
                // The root is cast to FrameLayout only after both checks pass.
                return new LoadingButtonBinding((FrameLayout)value, materialButton, circularProgressIndicator);
            }
        }
        final String resourceName = value.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public LoadingButtonBinding(final FrameLayout root, final MaterialButton button, final CircularProgressIndicator progressBar) {
        this.root = root;
        this.button = button;
        this.progressBar = progressBar;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
