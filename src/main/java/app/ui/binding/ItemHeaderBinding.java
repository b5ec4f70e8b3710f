/*
 * Gives typed access to the image and text views of a header list item. inflate creates the layout
 * unattached, requires both children in order, and throws naming the first one that is missing.
 * The three-argument overload then adds the root to the parent only when asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;

import ru.mangalib.lite.R;

public final class ItemHeaderBinding implements ViewBinding {

    public final LinearLayout root;

    public final ImageView imageView;

    public final TextView textView;

    public ItemHeaderBinding(LinearLayout rootView, ImageView imageView,
            TextView textView) {
        this.root = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        ItemHeaderBinding binding = inflate(inflater, parent);
        // parent must be non-null when attachToParent is true. The binding is complete before
        // addView runs, so a missing child throws before parent is touched.
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static ItemHeaderBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_header, parent, false);
        // If imageView is missing, id still equals R.id.imageView when the throw is reached, so
        // textView is never looked up and is not reported.
        int id = R.id.imageView;
        ImageView imageView = (ImageView) z0_2.G(id, view);
        if (imageView != null) {
            id = R.id.textView;
            TextView textView = (TextView) z0_2.G(id, view);
            if (textView != null) {
                // The root cast requires the layout's top element to be a LinearLayout.
                return new ItemHeaderBinding((LinearLayout) view, imageView, textView);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
