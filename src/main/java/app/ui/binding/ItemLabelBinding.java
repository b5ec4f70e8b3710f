/*
 * Wraps a label list item whose layout root is itself the text view, so no child lookups or
 * missing-view checks are needed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ru.mangalib.lite.R;

public final class ItemLabelBinding implements ViewBinding {

    public final TextView root;

    public final TextView textView;

    /**
     * When built by inflate, root and textView are the same object, so changes made through either
     * field affect the one view.
     */
    public ItemLabelBinding(TextView rootView, TextView textView) {
        this.root = rootView;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        ItemLabelBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static ItemLabelBinding inflate(LayoutInflater inflater,
                                           ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_label, parent, false);
        // Guards the root before the cast. A layout whose root is not a TextView would instead
        // fail with ClassCastException on the next line.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        TextView textView = (TextView) view;
        return new ItemLabelBinding(textView, textView);
    }
}
