/*
 * Binds the item_person layout: a cover image, title and count texts, a stats row and a delete
 * button under a LinearLayout root. inflate builds the tree detached, checks six ids in order and
 * passes the views to the constructor. The constructor also sets three aliases: buttonDelete,
 * linearLayoutStats and imageView hold the same objects as deleteButton, statsLayout and
 * coverImage.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;

import ru.zenvavo.ui.widgets.CoverImageView;
import ru.mangalib.lite.R;

public final class PersonItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialButton deleteButton;
    public final CoverImageView coverImage;
    public final LinearLayout statsLayout;
    public final TextView subscribersText;
    public final TextView titleText;
    public final TextView titlesText;

    public final MaterialButton buttonDelete;

    public final LinearLayout linearLayoutStats;

    /**
     * Named imageView, but it holds the CoverImageView stored in coverImage, which is the view
     * checked under id imageView.
     */
    public final CoverImageView imageView;

    @Override
    public final View getRoot() {
        return this.root;
    }

    /**
     * Stores the views without null checks; the aliases come last because they read fields set
     * just before them.
     */
    public PersonItemBinding(final LinearLayout root, final MaterialButton deleteButton, final CoverImageView coverImage, final LinearLayout statsLayout, final TextView subscribersText, final TextView titleText, final TextView titlesText) {
        this.root = root;
        this.deleteButton = deleteButton;
        this.coverImage = coverImage;
        this.statsLayout = statsLayout;
        this.subscribersText = subscribersText;
        this.titleText = titleText;
        this.titlesText = titlesText;
        this.buttonDelete = this.deleteButton;
        this.linearLayoutStats = this.statsLayout;
        this.imageView = this.coverImage;
    }

    public static PersonItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        final View value = inflater.inflate(R.layout.item_person, parent, false);
        // id of the view currently looked up, reported when it is missing
        int missingId = R.id.button_delete;
        // Checks run in this order: button_delete, imageView, linearLayout_stats,
        // textView_subscribers, textView_title, textView_titles. If the first two resolve but
        // linearLayout_stats is null, the root has already been cast and the message names
        // linearLayout_stats.
        final MaterialButton materialButton = (MaterialButton)z0_2.G(R.id.button_delete, value);
        if (materialButton != null) {
            missingId = R.id.imageView;
            final CoverImageView coverImageView = (CoverImageView)z0_2.G(R.id.imageView, value);
            if (coverImageView != null) {
                // The root cast sits between the second and third checks, so a root that is not a
                // LinearLayout throws ClassCastException only after the button and cover image
                // have been found.
                final LinearLayout linearLayout = (LinearLayout)value;
                missingId = R.id.linearLayout_stats;
                final LinearLayout linearLayout2 = (LinearLayout)z0_2.G(R.id.linearLayout_stats, value);
                if (linearLayout2 != null) {
                    missingId = R.id.textView_subscribers;
                    final TextView textView = (TextView)z0_2.G(R.id.textView_subscribers, value);
                    if (textView != null) {
                        missingId = R.id.textView_title;
                        final TextView textView2 = (TextView)z0_2.G(R.id.textView_title, value);
                        if (textView2 != null) {
                            missingId = R.id.textView_titles;
                            final TextView textView3 = (TextView)z0_2.G(R.id.textView_titles, value);
                            if (textView3 != null) {
                                // textView_subscribers, textView_title and textView_titles map in
                                // that order to subscribersText, titleText and titlesText; all
                                // three are TextView, so a reorder would still compile.
                                return new PersonItemBinding(linearLayout, materialButton, coverImageView, linearLayout2, textView, textView2, textView3);
                            }
                        }
                    }
                }
            }
        }
        final String resourceName = value.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
