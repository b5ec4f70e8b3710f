/*
 * Holds the views of the review editor layout, plus one helper that finds the text field inside
 * the formatting view. bind checks nine ids in a fixed order, from toolbar to button_delete, and
 * on the first absent id throws a NullPointerException naming it; otherwise it builds the binding
 * around a LinearLayout root. getEditText scans the formatting view's current children on every
 * call, so callers should fetch the field through it each time rather than keep the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.edittext.EditTextFormattingView;
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView;
import ru.zenvavo.ui.widgets.edittext.LibEditText;

/**
 * The review editor (review_create): title, rich text, criteria and the publish step. The criteria
 * list is read under three names (criteriaContainer, criteriaList, gridLayout): one view.
 */
public final class ReviewCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialCheckBox checkboxFullReview;

  @NonNull
  public final EditText titleField;

  @NonNull
  public final EditorToolbarView editorToolbar;

  @NonNull
  public final EditTextFormattingView formattingView;

  @NonNull
  public final TextView textViewLength;

  /**
   * The only criteria field that bind looks up; the other two names get no lookup or argument of
   * their own.
   */
  @NonNull
  public final LinearLayout criteriaContainer;

  @NonNull
  public final LinearLayout criteriaList;

  @NonNull
  public final LinearLayout gridLayout;

  @NonNull
  public final MaterialButton buttonPublish;

  @NonNull
  public final MaterialButton buttonDelete;

  /**
   * Takes nine views besides the root but fills eleven public fields, because criteriaList and
   * gridLayout are both set from the criteriaContainer argument.
   */
  public ReviewCreateBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull MaterialCheckBox checkboxFullReview, @NonNull EditText titleField,
      @NonNull EditorToolbarView editorToolbar, @NonNull EditTextFormattingView formattingView,
      @NonNull TextView textViewLength, @NonNull LinearLayout criteriaContainer,
      @NonNull MaterialButton buttonPublish, @NonNull MaterialButton buttonDelete) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.checkboxFullReview = checkboxFullReview;
    this.titleField = titleField;
    this.editorToolbar = editorToolbar;
    this.formattingView = formattingView;
    this.textViewLength = textViewLength;
    this.criteriaContainer = criteriaContainer;
    this.criteriaList = criteriaContainer;
    this.gridLayout = criteriaContainer;
    this.buttonPublish = buttonPublish;
    this.buttonDelete = buttonDelete;
  }

  /** The review text's first field (the formatting view rebuilds its fields, so it is looked up). */
  public LibEditText getEditText() {
    // Scans only direct children, in order, so a LibEditText nested inside another child is not
    // found, and with several the first one wins. For example, children [TextView, LibEditText A,
    // LibEditText B] return A.
    for (int i = 0; i < formattingView.getChildCount(); i++) {
      if (formattingView.getChildAt(i) instanceof LibEditText) return (LibEditText) formattingView.getChildAt(i);
    }
    // Returns null when the formatting view has no direct LibEditText child, for example when it
    // is empty, so callers must check the result before using it.
    return null;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is left to addView below, and only when requested.
    View root = inflater.inflate(R.layout.review_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewCreateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so the exception names the view that failed. For example, a
      // layout without button_publish fails there, after seven successful lookups.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) break missingId;
      id = R.id.checkbox_full_review;
      MaterialCheckBox checkboxFullReview = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFullReview == null) break missingId;
      id = R.id.titleField;
      EditText titleField = ViewBindings.findChildViewById(rootView, id);
      if (titleField == null) break missingId;
      id = R.id.editorToolbar;
      EditorToolbarView editorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editorToolbar == null) break missingId;
      id = R.id.formattingView;
      EditTextFormattingView formattingView = ViewBindings.findChildViewById(rootView, id);
      if (formattingView == null) break missingId;
      id = R.id.textViewLength;
      TextView textViewLength = ViewBindings.findChildViewById(rootView, id);
      if (textViewLength == null) break missingId;
      id = R.id.criteriaContainer;
      LinearLayout criteriaContainer = ViewBindings.findChildViewById(rootView, id);
      if (criteriaContainer == null) break missingId;
      id = R.id.button_publish;
      MaterialButton buttonPublish = ViewBindings.findChildViewById(rootView, id);
      if (buttonPublish == null) break missingId;
      id = R.id.button_delete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) break missingId;
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ReviewCreateBinding((LinearLayout) rootView, toolbar, checkboxFullReview, titleField,
          editorToolbar, formattingView, textViewLength, criteriaContainer, buttonPublish, buttonDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
