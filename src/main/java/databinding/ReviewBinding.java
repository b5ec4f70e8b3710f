/*
 * Binds the fragment_review layout, rooted in a CoordinatorLayout, to typed fields for its
 * buttons, text views, images, progress indicator and list. inflate creates the tree, optionally
 * adds it to a parent, and passes it to bind. bind walks a fixed list of IDs and needs every one
 * of them present. Some IDs are only checked for presence and are not kept as fields. Two extra
 * fields are filled inside the constructor itself by findViewById on the root, so they are set
 * whether the binding comes from bind or from a direct constructor call.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import ru.mangalib.lite.R;

public final class ReviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton buttonComments;

  @NonNull
  public final MaterialButton buttonEdit;

  @NonNull
  public final MaterialButton buttonReport;

  @NonNull
  public final MaterialButton buttonViews;

  @NonNull
  public final MaterialButton buttonVoteDown;

  @NonNull
  public final MaterialButton buttonVoteUp;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final ImageView imageViewEvaluation;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewAuthor;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewEvaluation;

  @NonNull
  public final TextView textViewRelated;

  @NonNull
  public final TextView textViewType;

  @NonNull
  public final TextView textViewVotesDown;

  @NonNull
  public final TextView textViewVotesUp;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * This field and appBarLayout are the only ones not taken from constructor arguments; both are
   * looked up in the constructor body.
   */
  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The constructor runs no presence checks on its arguments. Those checks happen only in bind.
   */
  public ReviewBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar, @NonNull MaterialButton buttonComments, @NonNull MaterialButton buttonEdit, @NonNull MaterialButton buttonReport, @NonNull MaterialButton buttonViews, @NonNull MaterialButton buttonVoteDown, @NonNull MaterialButton buttonVoteUp, @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageViewBackground, @NonNull ImageView imageViewEvaluation, @NonNull ConstraintLayout layoutBottom, @NonNull CircularProgressIndicator progressBar, @NonNull RecyclerView recyclerView, @NonNull TextView textViewAuthor, @NonNull TextView textViewDate, @NonNull TextView textViewEvaluation, @NonNull TextView textViewRelated, @NonNull TextView textViewType, @NonNull TextView textViewVotesDown, @NonNull TextView textViewVotesUp, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonComments = buttonComments;
    this.buttonEdit = buttonEdit;
    this.buttonReport = buttonReport;
    this.buttonViews = buttonViews;
    this.buttonVoteDown = buttonVoteDown;
    this.buttonVoteUp = buttonVoteUp;
    this.constraintLayout = constraintLayout;
    this.imageViewBackground = imageViewBackground;
    this.imageViewEvaluation = imageViewEvaluation;
    this.layoutBottom = layoutBottom;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textViewAuthor = textViewAuthor;
    this.textViewDate = textViewDate;
    this.textViewEvaluation = textViewEvaluation;
    this.textViewRelated = textViewRelated;
    this.textViewType = textViewType;
    this.textViewVotesDown = textViewVotesDown;
    this.textViewVotesUp = textViewVotesUp;
    this.toolbar = toolbar;
    // findViewById on the root returns null when no view has the ID. The imageView_header ID is
    // not among those bind requires.
    this.backgroundView = rootView.findViewById(R.id.imageView_header);
    // This lookup, unlike bind's, starts at the root view itself, so it can match the root as well
    // as its descendants.
    this.appBarLayout = rootView.findViewById(R.id.appbar);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false leaves attaching to the explicit addView. A null parent
    // with attachToParent true throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after any break the error message names the
    // first ID that was not found.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_comments;
      MaterialButton buttonComments = ViewBindings.findChildViewById(rootView, id);
      if (buttonComments == null) {
        break missingId;
      }

      id = R.id.button_edit;
      MaterialButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_report;
      MaterialButton buttonReport = ViewBindings.findChildViewById(rootView, id);
      if (buttonReport == null) {
        break missingId;
      }

      id = R.id.button_views;
      MaterialButton buttonViews = ViewBindings.findChildViewById(rootView, id);
      if (buttonViews == null) {
        break missingId;
      }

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

      id = R.id.collapsingToolbar;
      // Presence check only: the layout must contain collapsingToolbar, but the binding keeps no
      // field for it, and the local is dropped once the check passes.
      CollapsingToolbarLayout collapsingToolbarCheck = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarCheck == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imageView_background;
      ImageView imageViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.imageView_evaluation;
      ImageView imageViewEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEvaluation == null) {
        break missingId;
      }

      id = R.id.imageView_type;
      // Like collapsingToolbar, imageView_type is required to exist but is not exposed; only
      // textView_type gets a field.
      ImageView imageViewTypeCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTypeCheck == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.linearLayout_author;
      // linearLayout_author and linearLayout_info below are both presence-only checks. A layout
      // without either one fails bind even though no field refers to them.
      LinearLayout linearLayoutAuthorCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAuthorCheck == null) {
        break missingId;
      }

      id = R.id.linearLayout_info;
      LinearLayout linearLayoutInfoCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutInfoCheck == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The generic result is cast to the declared local type on assignment. A view with this ID
      // but a different class causes a ClassCastException, not a break.
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView_author;
      TextView textViewAuthor = ViewBindings.findChildViewById(rootView, id);
      if (textViewAuthor == null) {
        break missingId;
      }

      id = R.id.textView_date;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textView_evaluation;
      TextView textViewEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (textViewEvaluation == null) {
        break missingId;
      }

      id = R.id.textView_related;
      TextView textViewRelated = ViewBindings.findChildViewById(rootView, id);
      if (textViewRelated == null) {
        break missingId;
      }

      id = R.id.textView_type;
      TextView textViewType = ViewBindings.findChildViewById(rootView, id);
      if (textViewType == null) {
        break missingId;
      }

      id = R.id.textView_votes_down;
      TextView textViewVotesDown = ViewBindings.findChildViewById(rootView, id);
      if (textViewVotesDown == null) {
        break missingId;
      }

      id = R.id.textView_votes_up;
      TextView textViewVotesUp = ViewBindings.findChildViewById(rootView, id);
      if (textViewVotesUp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view7;
      // Presence-only check for view7, accepted as any View subclass; it is the last requirement
      // before the binding is built.
      View view7Check = ViewBindings.findChildViewById(rootView, id);
      if (view7Check == null) {
        break missingId;
      }

      // Reached only when all checks have passed. The root cast fails with a ClassCastException if
      // the inflated root is not a CoordinatorLayout.
      return new ReviewBinding((CoordinatorLayout) rootView, appbar, buttonComments, buttonEdit, buttonReport, buttonViews, buttonVoteDown, buttonVoteUp, constraintLayout, imageViewBackground, imageViewEvaluation, layoutBottom, progressBar, recyclerView, textViewAuthor, textViewDate, textViewEvaluation, textViewRelated, textViewType, textViewVotesDown, textViewVotesUp, toolbar);
    }
    // For example, a layout lacking textView_date but having every ID checked before it ends up
    // here with id equal to R.id.textView_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
