/*
 * Binds the sheet_detail_labels layout, rooted in a ConstraintLayout, exposing a close button,
 * several name rows and three text views. inflate creates the tree, optionally attaches it to a
 * parent, and passes it to bind. bind requires eleven IDs in a fixed order and stops at the first
 * one missing, reporting it in a NullPointerException. The drag handle is among the required views
 * but gets no field in the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class SheetDetailLabelsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonClose;

  @NonNull
  public final LinearLayout layoutAlternativeName;

  @NonNull
  public final LinearLayout layoutAlternatives;

  @NonNull
  public final LinearLayout layoutEngName;

  @NonNull
  public final LinearLayout layoutOriginalName;

  @NonNull
  public final LinearLayout layoutRusName;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textViewEng;

  @NonNull
  public final TextView textViewOrig;

  @NonNull
  public final TextView textViewRus;

  /**
   * Stores its arguments as given without checking them; only bind verifies that the views exist.
   */
  public SheetDetailLabelsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonClose, @NonNull LinearLayout layoutAlternativeName, @NonNull LinearLayout layoutAlternatives, @NonNull LinearLayout layoutEngName, @NonNull LinearLayout layoutOriginalName, @NonNull LinearLayout layoutRusName, @NonNull LinearLayout linearLayout2, @NonNull TextView textViewEng, @NonNull TextView textViewOrig, @NonNull TextView textViewRus) {
    this.rootView = rootView;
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
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind cast and stored, so callers get the concrete
    // type without a cast of their own.
    return rootView;
  }

  @NonNull
  public static SheetDetailLabelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetDetailLabelsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here, so the parent's only role during inflation is to supply layout params.
    // When attachToParent is true, the parent must be non-null for the addView call that follows.
    View root = inflater.inflate(R.layout.sheet_detail_labels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetDetailLabelsBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup, so whichever lookup breaks out leaves id set to the
    // missing view's ID for the message below.
    int id;
    missingId: {
      id = R.id.bottomSheetDragHandleView;
      // The drag handle must be present, but after this check the reference is discarded and the
      // binding has no field for it.
      BottomSheetDragHandleView bottomSheetDragHandleViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDragHandleViewCheck == null) {
        // A missing drag handle is reported before any other view, because it is checked first; a
        // layout missing both it and button_close names bottomSheetDragHandleView.
        break missingId;
      }

      id = R.id.button_close;
      MaterialButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.layout_alternativeName;
      LinearLayout layoutAlternativeName = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlternativeName == null) {
        break missingId;
      }

      // layout_alternatives is checked separately from layout_alternativeName just above. Both are
      // required, and each gets its own field.
      id = R.id.layout_alternatives;
      LinearLayout layoutAlternatives = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlternatives == null) {
        break missingId;
      }

      id = R.id.layout_engName;
      LinearLayout layoutEngName = ViewBindings.findChildViewById(rootView, id);
      if (layoutEngName == null) {
        break missingId;
      }

      id = R.id.layout_originalName;
      LinearLayout layoutOriginalName = ViewBindings.findChildViewById(rootView, id);
      if (layoutOriginalName == null) {
        break missingId;
      }

      id = R.id.layout_rusName;
      LinearLayout layoutRusName = ViewBindings.findChildViewById(rootView, id);
      if (layoutRusName == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      // Required and exposed under the ID name as it stands.
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.textView_eng;
      TextView textViewEng = ViewBindings.findChildViewById(rootView, id);
      if (textViewEng == null) {
        break missingId;
      }

      id = R.id.textView_orig;
      TextView textViewOrig = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrig == null) {
        break missingId;
      }

      id = R.id.textView_rus;
      TextView textViewRus = ViewBindings.findChildViewById(rootView, id);
      if (textViewRus == null) {
        break missingId;
      }

      // Built only after all eleven lookups have passed. The root cast throws a ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new SheetDetailLabelsBinding((ConstraintLayout) rootView, buttonClose, layoutAlternativeName, layoutAlternatives, layoutEngName, layoutOriginalName, layoutRusName, linearLayout2, textViewEng, textViewOrig, textViewRus);
    }
    // getResourceName yields package:id/entry. For example, with only textView_rus absent, the
    // message ends with ":id/textView_rus".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
