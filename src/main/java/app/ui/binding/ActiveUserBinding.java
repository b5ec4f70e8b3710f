/*
 * Holds typed references to the views of the item_active_user layout so a caller can fill a row
 * without repeated lookups. inflate builds the view tree from that layout without attaching it,
 * checks each required id in a fixed order and passes the views it keeps to the constructor.
 * getRoot then returns the top-level ConstraintLayout. textViewProgress is a second name for
 * progressText, set once in the constructor, so both fields point at the same TextView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import ru.mangalib.lite.R;

public final class ActiveUserBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView imageView;
    public final LinearProgressIndicator linearProgressBar;
    public final TextView levelText;
    public final TextView progressText;
    public final TextView topText;
    public final TextView usernameText;

    /**
     * Alias of progressText: the constructor copies the same reference, so a change made through
     * either field affects one view.
     */
    public final TextView textViewProgress;

    @Override
    public final View getRoot() {
        return this.root;
    }

    /**
     * Stores the views exactly as given and does no null checks of its own; only inflate verifies
     * that each view exists before calling it.
     */
    public ActiveUserBinding(final ConstraintLayout root, final ImageView imageView, final LinearProgressIndicator linearProgressBar, final TextView levelText, final TextView progressText, final TextView topText, final TextView usernameText) {
        this.root = root;
        this.imageView = imageView;
        this.linearProgressBar = linearProgressBar;
        this.levelText = levelText;
        this.progressText = progressText;
        this.topText = topText;
        this.usernameText = usernameText;
        // Reads progressText, so it has to stay after that field's assignment.
        this.textViewProgress = this.progressText;
    }

    public static ActiveUserBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        // Passing false keeps the new row detached; the parent is passed only so the root's layout
        // parameters can be resolved against it.
        final View value = inflater.inflate(R.layout.item_active_user, parent, false);
        // id of the view currently looked up, reported when it is missing
        int missingId = R.id.cardView;
        // cardView and linearLayout3 are only checked for presence and are not kept in the
        // binding. Each step sets missingId before its check, so the reported id is the first one
        // whose result was null: with cardView and imageView present but linearLayout3 null, the
        // exception names linearLayout3 and no later id is examined.
        if ((MaterialCardView)z0_2.G(R.id.cardView, value) != null) {
            missingId = R.id.imageView;
            final ImageView imageView = (ImageView)z0_2.G(R.id.imageView, value);
            if (imageView != null) {
                missingId = R.id.linearLayout3;
                if ((LinearLayout)z0_2.G(R.id.linearLayout3, value) != null) {
                    missingId = R.id.linearProgressBar;
                    final LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator)z0_2.G(R.id.linearProgressBar, value);
                    if (linearProgressIndicator != null) {
                        missingId = R.id.textView_level;
                        final TextView textView = (TextView)z0_2.G(R.id.textView_level, value);
                        if (textView != null) {
                            missingId = R.id.textView_progress;
                            final TextView textView2 = (TextView)z0_2.G(R.id.textView_progress, value);
                            if (textView2 != null) {
                                missingId = R.id.textView_top;
                                final TextView textView3 = (TextView)z0_2.G(R.id.textView_top, value);
                                if (textView3 != null) {
                                    missingId = R.id.textView_username;
                                    final TextView textView4 = (TextView)z0_2.G(R.id.textView_username, value);
                                    if (textView4 != null) {
                                        // The root is cast to ConstraintLayout only here, after
                                        // every required id has passed.
                                        return new ActiveUserBinding((ConstraintLayout)value, imageView, linearProgressIndicator, textView, textView2, textView3, textView4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its resource name for the message; a failed check is reported
        // as a NullPointerException rather than by returning null.
        final String resourceName = value.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
