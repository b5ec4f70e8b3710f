/*
 * Binds a section list item to final fields: a ConstraintLayout root holding a header layout, a
 * title, three buttons, a more icon and a nested RecyclerView. The two-argument inflate resolves
 * seven required children in a fixed order and throws on the first one that comes back null,
 * naming it by resource name. The three-argument overload builds the binding first and attaches
 * the root to the parent only on request.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

import ru.mangalib.lite.R;

public final class ItemSectionBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final MaterialButton buttonAdd;

    public final MaterialButton buttonLeft;

    public final MaterialButton buttonRight;

    public final ImageView imageViewMore;

    public final LinearLayout layoutHeader;

    public final RecyclerView recyclerView;

    public final TextView textViewTitle;

    /**
     * The constructor only assigns, with no checks, so every argument should come from inflate or
     * be known non-null by the caller.
     */
    public ItemSectionBinding(ConstraintLayout rootView, MaterialButton buttonAdd,
            MaterialButton buttonLeft, MaterialButton buttonRight,
            ImageView imageViewMore, LinearLayout layoutHeader,
            RecyclerView recyclerView, TextView textViewTitle) {
        this.root = rootView;
        this.buttonAdd = buttonAdd;
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
        this.imageViewMore = imageViewMore;
        this.layoutHeader = layoutHeader;
        this.recyclerView = recyclerView;
        this.textViewTitle = textViewTitle;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Because the binding is fully built before addView, a missing child throws before parent is
     * touched. parent must be non-null when attachToParent is true.
     */
    public static ItemSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        ItemSectionBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static ItemSectionBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent) {
        // The layout is inflated without attaching, so parent only contributes layout parameters.
        // The root is added later, either by the three-argument overload or by the caller.
        View view = inflater.inflate(R.layout.item_section, parent, false);
        // id is updated before each lookup so that the fallthrough throw reports the child that
        // failed. For example, a missing layout_header leaves id at R.id.layout_header and skips
        // the recyclerView and textView_title lookups.
        int id = R.id.button_add;
        MaterialButton buttonAdd = (MaterialButton) z0_2.G(id, view);
        if (buttonAdd != null) {
            id = R.id.button_left;
            MaterialButton buttonLeft = (MaterialButton) z0_2.G(id, view);
            if (buttonLeft != null) {
                id = R.id.button_right;
                MaterialButton buttonRight = (MaterialButton) z0_2.G(id, view);
                if (buttonRight != null) {
                    id = R.id.imageView_more;
                    ImageView imageViewMore = (ImageView) z0_2.G(id, view);
                    if (imageViewMore != null) {
                        id = R.id.layout_header;
                        LinearLayout layoutHeader = (LinearLayout) z0_2.G(id, view);
                        if (layoutHeader != null) {
                            id = R.id.recyclerView;
                            RecyclerView recyclerView = (RecyclerView) z0_2.G(id, view);
                            if (recyclerView != null) {
                                id = R.id.textView_title;
                                TextView textViewTitle = (TextView) z0_2.G(id, view);
                                if (textViewTitle != null) {
                                    // Reached only when all seven checks pass. The root must be a
                                    // ConstraintLayout or this cast throws ClassCastException.
                                    return new ItemSectionBinding((ConstraintLayout) view, buttonAdd, buttonLeft, buttonRight, imageViewMore, layoutHeader, recyclerView, textViewTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The resource name rather than the raw integer goes into the message, so the failure
        // reads as the id's name, in the form package:id/entry.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
