/*
 * Holds the views of a rating sheet whose root is a LinearLayout. It has no inflate or bind
 * factory, so whoever builds it must find every view and pass each one to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The rating sheet (sheet_rate); RateSheetFragment finds the views and builds it.
 */
public final class SheetRateBinding implements ViewBinding {

    public final LinearLayout root;

    public final MaterialButton buttonApply;

    public final MaterialButton buttonCancel;

    public final LinearLayout layoutHeader;

    public final FrameLayout layoutScore;

    public final LinearLayout layoutStars;

    public final TextView textViewScore;

    /**
     * Stores each argument as given, with no null or tree checks, so a wrong or null view only
     * shows up when that field is first used.
     */
    public SheetRateBinding(LinearLayout root, MaterialButton buttonApply, MaterialButton buttonCancel,
                            LinearLayout layoutHeader, FrameLayout layoutScore, LinearLayout layoutStars,
                            TextView textViewScore) {
        this.root = root;
        this.buttonApply = buttonApply;
        this.buttonCancel = buttonCancel;
        this.layoutHeader = layoutHeader;
        this.layoutScore = layoutScore;
        this.layoutStars = layoutStars;
        this.textViewScore = textViewScore;
    }

    /**
     * Returns the root typed as View, so callers that need LinearLayout methods should read the
     * public root field instead.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
