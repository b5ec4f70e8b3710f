/*
 * Holds final references to a ConstraintLayout root, a close button, several name-row
 * LinearLayouts and three TextViews, all handed in ready-made through the constructor. This class
 * has no inflate or bind of its own. Nothing in it looks the views up or checks them for null, so
 * it stores whatever the caller passes.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The title names sheet (sheet_detail_labels); DetailLabelsBottomSheet finds the views and builds it.
 * linearLayout2 holds the name rows.
 */
public final class SheetDetailLabelsBinding implements ViewBinding {

    /**
     * root is public here, and getRoot returns it typed only as View.
     */
    public final ConstraintLayout root;

    public final MaterialButton buttonClose;

    public final LinearLayout layoutAlternativeName;

    public final LinearLayout layoutAlternatives;

    public final LinearLayout layoutEngName;

    public final LinearLayout layoutOriginalName;

    public final LinearLayout layoutRusName;

    public final LinearLayout linearLayout2;

    public final TextView textViewEng;

    public final TextView textViewOrig;

    public final TextView textViewRus;

    /**
     * Arguments are stored as given, in parameter order. Swapping two LinearLayout or two TextView
     * arguments still compiles but binds the wrong views.
     */
    public SheetDetailLabelsBinding(ConstraintLayout root, MaterialButton buttonClose,
                                    LinearLayout layoutAlternativeName, LinearLayout layoutAlternatives,
                                    LinearLayout layoutEngName, LinearLayout layoutOriginalName,
                                    LinearLayout layoutRusName, LinearLayout linearLayout2,
                                    TextView textViewEng, TextView textViewOrig, TextView textViewRus) {
        this.root = root;
        this.buttonClose = buttonClose;
        this.layoutAlternativeName = layoutAlternativeName;
        this.layoutAlternatives = layoutAlternatives;
        this.layoutEngName = layoutEngName;
        this.layoutOriginalName = layoutOriginalName;
        this.layoutRusName = layoutRusName;
        this.linearLayout2 = linearLayout2;
        this.textViewEng = textViewEng;
        this.textViewOrig = textViewOrig;
        this.textViewRus = textViewRus;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
