/*
 * Binds a team card item: a MaterialCardView root with a shapeable image, a linear layout and a
 * text view. The two-argument inflate creates the layout unattached and checks the three children
 * in order, throwing with the resource name of the first one that comes back null. The
 * three-argument overload builds through it and adds the card to the parent only when asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

import ru.mangalib.lite.R;

public final class ItemTeamBinding implements ViewBinding {

    public final MaterialCardView root;

    public final ShapeableImageView imageView;

    public final LinearLayout linearLayout;

    public final TextView textView;

    public ItemTeamBinding(MaterialCardView rootView,
            ShapeableImageView imageView, LinearLayout linearLayout,
            TextView textView) {
        this.root = rootView;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * All checks finish before addView, so a missing child never leaves a card attached to parent.
     * parent must be non-null when attachToParent is true.
     */
    public static ItemTeamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        ItemTeamBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static ItemTeamBinding inflate(LayoutInflater inflater,
                                          ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_team, parent, false);
        // The image must be declared as a ShapeableImageView. A plain ImageView under this id
        // would throw ClassCastException at this cast rather than producing the missing-view
        // message.
        int id = R.id.imageView;
        ShapeableImageView imageView = (ShapeableImageView) z0_2.G(id, view);
        if (imageView != null) {
            id = R.id.linearLayout;
            LinearLayout linearLayout = (LinearLayout) z0_2.G(id, view);
            if (linearLayout != null) {
                id = R.id.textView;
                TextView textView = (TextView) z0_2.G(id, view);
                if (textView != null) {
                    // Reached only after imageView, linearLayout and textView are all non-null.
                    // The root cast requires a MaterialCardView.
                    return new ItemTeamBinding((MaterialCardView) view, imageView, linearLayout, textView);
                }
            }
        }
        // id holds the last id tried, so a missing linearLayout, for example, is reported by name
        // while textView is never checked.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
