/*
 * Wraps the inflated item_image view tree so callers reach its outer FrameLayout, the inner
 * container frame and the ImageView through fields instead of repeated lookups. Both inflate
 * overloads end in bind, which looks up container and then imageView, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.mangalib.lite.R;

/**
 * One page of the image viewer (item_image).
 */
public final class ItemImageBinding implements ViewBinding {

    /**
     * This is the object getRoot returns. bind casts the inflated root to FrameLayout, so a layout
     * with another root type fails with ClassCastException.
     */
    public final FrameLayout root;

    public final FrameLayout container;

    public final ImageView imageView;

    public ItemImageBinding(FrameLayout root, FrameLayout container, ImageView imageView) {
        this.root = root;
        this.container = container;
        this.imageView = imageView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated with false, so parent only supplies layout parameters. It is
     * attached afterwards by addView, which needs a non-null parent whenever attachToParent is
     * true.
     */
    public static ItemImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_image, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ItemImageBinding bind(View view) {
        int id = R.id.container;
        FrameLayout container = ViewBindings.findChildViewById(view, id);
        if (container != null) {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                return new ItemImageBinding((FrameLayout) view, container, imageView);
            }
        }
        // id still holds the lookup that failed. For example, if container is found but imageView
        // is missing, id is left at imageView and the message names that id.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
