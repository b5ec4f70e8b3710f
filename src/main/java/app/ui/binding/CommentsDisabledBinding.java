/*
 * Binds the item_comments_disabled layout, whose single required child is a configure button, to a
 * LinearLayout root. inflate checks that one id, and the constructor exposes the button under two
 * field names that hold the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;

import ru.mangalib.lite.R;

public final class CommentsDisabledBinding implements ViewBinding {
    public final LinearLayout root;

    /**
     * Alias of configureButton, assigned from it in the constructor.
     */
    public final MaterialButton buttonConfigure;
    public final MaterialButton configureButton;

    public static CommentsDisabledBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        final View value = inflater.inflate(R.layout.item_comments_disabled, parent, false);
        final MaterialButton materialButton = (MaterialButton)z0_2.G(R.id.button_configure, value);
        if (materialButton != null) {
            return new CommentsDisabledBinding((LinearLayout)value, materialButton);
        }
        // Only one id is checked, so the message always names button_configure.
        final String resourceName = value.getResources().getResourceName(R.id.button_configure);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    public CommentsDisabledBinding(final LinearLayout root, final MaterialButton configureButton) {
        this.root = root;
        this.configureButton = configureButton;
        this.buttonConfigure = this.configureButton;
    }
    
    @Override
    public final View getRoot() {
        return this.root;
    }
}
