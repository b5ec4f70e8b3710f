/*
 * Exposes the views of the fragment_faq_content layout as final fields: a ConstraintLayout root
 * with a title, a FormattingView body, a vote counter with up and down buttons, and a
 * LinearLayout. Construction goes through inflate or bind. bind resolves all six children in a
 * fixed order and raises an exception for the first one missing, so it never returns a partly
 * filled binding.
 */
package app.ui.binding;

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
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.FormattingView;

public final class FragmentFaqContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonVoteDown;

  @NonNull
  public final MaterialButton buttonVoteUp;

  @NonNull
  public final FormattingView formattingView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewVotes;

  public FragmentFaqContentBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonVoteDown, @NonNull MaterialButton buttonVoteUp, @NonNull FormattingView formattingView, @NonNull LinearLayout linearLayout, @NonNull TextView textViewTitle, @NonNull TextView textViewVotes) {
    this.rootView = rootView;
    this.buttonVoteDown = buttonVoteDown;
    this.buttonVoteUp = buttonVoteUp;
    this.formattingView = formattingView;
    this.linearLayout = linearLayout;
    this.textViewTitle = textViewTitle;
    this.textViewVotes = textViewVotes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated against parent for its layout params, but the inflater never attaches
    // it. The manual addView keeps the returned binding rooted at the layout, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_faq_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is down button, up button, body, container, title, votes; when several are
    // missing, the first in this order is the one reported.
    missingId: {
      id = R.id.button_vote_down;
      MaterialButton buttonVoteDown = ViewBindings.findChildViewById(rootView, id);
      if (buttonVoteDown == null) {
        break missingId;
      }

      id = R.id.button_vote_up;
      MaterialButton buttonVoteUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonVoteUp == null) {
        break missingId;
      }

      id = R.id.formattingView;
      FormattingView formattingView = ViewBindings.findChildViewById(rootView, id);
      if (formattingView == null) {
        break missingId;
      }

      // This LinearLayout is checked and also stored, so callers can reach it through the
      // linearLayout field.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textView_votes;
      TextView textViewVotes = ViewBindings.findChildViewById(rootView, id);
      if (textViewVotes == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which here matches the lookup order;
      // the cast assumes a ConstraintLayout root.
      return new FragmentFaqContentBinding((ConstraintLayout) rootView, buttonVoteDown, buttonVoteUp, formattingView, linearLayout, textViewTitle, textViewVotes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
