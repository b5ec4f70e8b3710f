/*
 * Inflates or wraps the full-screen image viewer layout and hands out its root and three child
 * views as typed fields. Callers either use inflate, which builds the view tree and passes it to
 * bind, or call bind on a tree inflated elsewhere; bind finds each child by id and either returns
 * a complete binding or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;

import ru.mangalib.lite.R;

/**
 * The full-screen image viewer (activity_image_viewer).
 */
public final class ActivityImageViewerBinding implements ViewBinding {

    public final FrameLayout root;

    public final MaterialButton buttonClose;

    public final TextView textView;

    public final ViewPager viewpager;

    public ActivityImageViewerBinding(FrameLayout root, MaterialButton buttonClose, TextView textView,
                                      ViewPager viewpager) {
        this.root = root;
        this.buttonClose = buttonClose;
        this.textView = textView;
        this.viewpager = viewpager;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivityImageViewerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false so that parent still supplies layout params,
     * and it is then added by hand only on request; parent must be non-null when attachToParent is
     * true.
     */
    public static ActivityImageViewerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_image_viewer, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityImageViewerBinding bind(View view) {
        // id is rewritten before each lookup, so when a view is absent the exception names the
        // first missing one in the order close button, text view, pager.
        int id = R.id.button_close;
        MaterialButton buttonClose = ViewBindings.findChildViewById(view, id);
        if (buttonClose != null) {
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.viewpager;
                ViewPager viewpager = ViewBindings.findChildViewById(view, id);
                if (viewpager != null) {
                    // Reached only when all three views were found; the root itself must be a
                    // FrameLayout or this cast throws.
                    return new ActivityImageViewerBinding((FrameLayout) view, buttonClose, textView, viewpager);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
