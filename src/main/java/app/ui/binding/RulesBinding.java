/*
 * Binds the item_comments_header layout to five required views, which bind checks, and three more
 * views, which the constructor looks up. bind checks button_settings, button_sort, textView_form,
 * textView_rules and textView_title in that order and throws on the first one missing. The
 * constructor then calls findViewById for button_close, button_help and textView without any
 * check, so those fields hold null when the tree lacks those ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class RulesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonSettings;

  @NonNull
  public final MaterialButton buttonSort;

  @NonNull
  public final TextView textViewForm;

  @NonNull
  public final TextView textViewRules;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Set in the constructor rather than in bind. Unlike the checked lookups, findViewById on the
   * root also matches the root itself if it carries the id.
   */
  @NonNull
  public final MaterialButton buttonClose;

  @NonNull
  public final MaterialButton buttonHelp;

  @NonNull
  public final TextView textView;

  public RulesBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonSettings, @NonNull MaterialButton buttonSort, @NonNull TextView textViewForm, @NonNull TextView textViewRules, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonSettings = buttonSettings;
    this.buttonSort = buttonSort;
    this.textViewForm = textViewForm;
    this.textViewRules = textViewRules;
    this.textViewTitle = textViewTitle;
    // These lookups run on every constructor call, including direct ones, and search whatever tree
    // rootView holds at that moment.
    this.buttonClose = rootView.findViewById(R.id.button_close);
    this.buttonHelp = rootView.findViewById(R.id.button_help);
    this.textView = rootView.findViewById(R.id.textView);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RulesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout inflated is item_comments_header, and the inflater is told not to attach it.
    View root = inflater.inflate(R.layout.item_comments_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RulesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_settings;
      MaterialButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.button_sort;
      MaterialButton buttonSort = ViewBindings.findChildViewById(rootView, id);
      if (buttonSort == null) {
        break missingId;
      }

      id = R.id.textView_form;
      TextView textViewForm = ViewBindings.findChildViewById(rootView, id);
      if (textViewForm == null) {
        break missingId;
      }

      id = R.id.textView_rules;
      TextView textViewRules = ViewBindings.findChildViewById(rootView, id);
      if (textViewRules == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Only the five checked views are passed in, because the constructor fills the other three
      // itself. The root must be a ConstraintLayout, or the cast throws.
      return new RulesBinding((ConstraintLayout) rootView, buttonSettings, buttonSort, textViewForm, textViewRules, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
