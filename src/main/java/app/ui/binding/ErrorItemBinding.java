/*
 * Binds the item_error layout: an icon, title and subtitle texts, an inner LinearLayout, and retry
 * and downloads buttons under a LinearLayout root. The two-argument inflate builds the tree
 * detached, checks six ids in order and hands the views to the constructor. The three-argument
 * overload can also add the root to the parent. buttonRetry and buttonDownloads are aliases of
 * retryButton and downloadsButton.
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
import com.google.android.material.button.MaterialButton;

import ru.mangalib.lite.R;

public final class ErrorItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialButton downloadsButton;
    public final MaterialButton retryButton;
    public final ImageView imageView;
    public final LinearLayout linearLayout;
    public final TextView subtitleText;
    public final TextView titleText;

    public final MaterialButton buttonRetry;

    public final MaterialButton buttonDownloads;

    /**
     * Delegates to the detached inflate and calls parent.addView only when attachToParent is true;
     * a null parent is reached only when the flag is false.
     */
    public static ErrorItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        ErrorItemBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static ErrorItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        final View value = inflater.inflate(R.layout.item_error, parent, false);
        // id of the view currently looked up, reported when it is missing
        int missingId = R.id.button_downloads;
        // Checks run in this order: downloads, retry, imageView, linearLayout, subtitle, title. If
        // both buttons are found but imageView is null, the thrown message names imageView.
        final MaterialButton materialButton = (MaterialButton)z0_2.G(R.id.button_downloads, value);
        if (materialButton != null) {
            missingId = R.id.button_retry;
            final MaterialButton materialButton2 = (MaterialButton)z0_2.G(R.id.button_retry, value);
            if (materialButton2 != null) {
                missingId = R.id.imageView;
                final ImageView imageView = (ImageView)z0_2.G(R.id.imageView, value);
                if (imageView != null) {
                    missingId = R.id.linearLayout;
                    final LinearLayout linearLayout = (LinearLayout)z0_2.G(R.id.linearLayout, value);
                    if (linearLayout != null) {
                        missingId = R.id.textView_subtitle;
                        final TextView textView = (TextView)z0_2.G(R.id.textView_subtitle, value);
                        if (textView != null) {
                            missingId = R.id.textView_title;
                            final TextView textView2 = (TextView)z0_2.G(R.id.textView_title, value);
                            if (textView2 != null) {
                                // The constructor takes downloads before retry, matching the
                                // lookup order; both are MaterialButton, so swapping them would
                                // still compile.
                                return new ErrorItemBinding((LinearLayout)value, materialButton, materialButton2, imageView, linearLayout, textView, textView2);
                            }
                        }
                    }
                }
            }
        }
        final String resourceName = value.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ErrorItemBinding(final LinearLayout root, final MaterialButton downloadsButton, final MaterialButton retryButton, final ImageView imageView, final LinearLayout linearLayout, final TextView subtitleText, final TextView titleText) {
        this.root = root;
        this.downloadsButton = downloadsButton;
        this.retryButton = retryButton;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        // Each alias is assigned from a field set just above, which gives two names for each
        // button.
        this.buttonRetry = this.retryButton;
        this.buttonDownloads = this.downloadsButton;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
