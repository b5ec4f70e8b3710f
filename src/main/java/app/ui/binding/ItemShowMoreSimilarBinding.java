/*
 * Binds the button and text view of the show-more-similar item layout, failing early if either is
 * absent. The two-argument inflate creates the layout unattached and checks both children in
 * order. The three-argument overload wraps it and adds the root to the parent only when asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

import ru.mangalib.lite.R;

public final class ItemShowMoreSimilarBinding implements ViewBinding {

    public final LinearLayout root;

    public final MaterialButton button;

    public final TextView textView;

    public ItemShowMoreSimilarBinding(LinearLayout rootView,
            MaterialButton button, TextView textView) {
        this.root = rootView;
        this.button = button;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * parent must be non-null when attachToParent is true; otherwise addView throws
     * NullPointerException after the binding has been built.
     */
    public static ItemShowMoreSimilarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        ItemShowMoreSimilarBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static ItemShowMoreSimilarBinding inflate(LayoutInflater inflater,
                                                     ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_show_more_similar, parent, false);
        // If button is absent, id stays R.id.button and the textView lookup is skipped, so the
        // message names only button.
        int id = R.id.button;
        MaterialButton button = (MaterialButton) z0_2.G(id, view);
        if (button != null) {
            id = R.id.textView;
            TextView textView = (TextView) z0_2.G(id, view);
            if (textView != null) {
                // The root cast requires the layout's top element to be a LinearLayout; any other
                // type throws ClassCastException.
                return new ItemShowMoreSimilarBinding((LinearLayout) view, button, textView);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
