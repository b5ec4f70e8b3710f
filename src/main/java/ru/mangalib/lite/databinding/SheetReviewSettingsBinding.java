/*
 * Holds the sheet_review_settings layout's NestedScrollView root and the views inside it: a create
 * button, a comments checkbox, an evaluation LinearLayout and a TextView. Inflating goes through
 * bind, which finds the four children by id in that order. It either returns the holder or throws
 * naming the first missing id.
 */
package ru.mangalib.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import ru.mangalib.lite.R;

public final class SheetReviewSettingsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonCreate;

  @NonNull
  public final MaterialCheckBox checkboxDisableComments;

  @NonNull
  public final LinearLayout layoutEvaluation;

  @NonNull
  public final TextView textViewEvaluation;

  public SheetReviewSettingsBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonCreate, @NonNull MaterialCheckBox checkboxDisableComments, @NonNull LinearLayout layoutEvaluation, @NonNull TextView textViewEvaluation) {
    this.rootView = rootView;
    this.buttonCreate = buttonCreate;
    this.checkboxDisableComments = checkboxDisableComments;
    this.layoutEvaluation = layoutEvaluation;
    this.textViewEvaluation = textViewEvaluation;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetReviewSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetReviewSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never asked to attach, which keeps the returned view the root;
    // attachToParent then adds it by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.sheet_review_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetReviewSettingsBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before it runs, so the exception below reports the view that broke
    // out of the block, e.g. checkbox_disable_comments when only the button was found.
    int id;
    missingId: {
      id = R.id.button_create;
      MaterialButton buttonCreate = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreate == null) {
        break missingId;
      }

      id = R.id.checkbox_disable_comments;
      MaterialCheckBox checkboxDisableComments = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDisableComments == null) {
        break missingId;
      }

      id = R.id.layoutEvaluation;
      LinearLayout layoutEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (layoutEvaluation == null) {
        break missingId;
      }

      id = R.id.textView_evaluation;
      TextView textViewEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (textViewEvaluation == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView, so binding a view of any other type fails here
      // rather than later at use.
      return new SheetReviewSettingsBinding((NestedScrollView) rootView, buttonCreate, checkboxDisableComments, layoutEvaluation, textViewEvaluation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
