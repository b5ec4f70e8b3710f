/*
 * Binds the loading-state item layout, a FrameLayout root holding one circular progress indicator.
 * inflate creates the layout unattached and throws if the progress indicator is missing. The
 * three-argument overload attaches the root to the parent on request.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBinding;

import ru.mangalib.lite.R;

public final class ItemStateLoadingBinding implements ViewBinding {

    public final FrameLayout root;

    public final CircularProgressIndicator progressBar;

    public ItemStateLoadingBinding(FrameLayout rootView,
            CircularProgressIndicator progressBar) {
        this.root = rootView;
        this.progressBar = progressBar;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemStateLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        ItemStateLoadingBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static ItemStateLoadingBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_state_loading, parent, false);
        // With a single required child there is no nesting. id is still kept in a variable so the
        // shared failure path below can report R.id.progressBar by name.
        int id = R.id.progressBar;
        CircularProgressIndicator progressBar = (CircularProgressIndicator) z0_2.G(id, view);
        if (progressBar != null) {
            // The root must be a FrameLayout or this cast throws ClassCastException.
            return new ItemStateLoadingBinding((FrameLayout) view, progressBar);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
