/*
 * Binds the item_rating_stats layout: a LinearLayout root holding rating text, a vote count, the
 * user's own vote and five container rows for counts, labels, percentages, progress bars and
 * stars. inflate builds the tree and passes it to bind, which looks up ten ids in a fixed order
 * and stops at the first one missing. Nine of the found views become public fields; the stats
 * container only has to exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;

public final class RatingStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under id layout_counts. Several fields here have names that differ from their ids, so
   * match them through bind, not by name.
   */
  @NonNull
  public final LinearLayout countContainer;

  /**
   * Bound from layout_label.
   */
  @NonNull
  public final LinearLayout tagContainer;

  /**
   * Bound from layout_percent.
   */
  @NonNull
  public final LinearLayout percentContainer;

  /**
   * Bound from layout_progress.
   */
  @NonNull
  public final LinearLayout barContainer;

  /**
   * Bound from layout_stars.
   */
  @NonNull
  public final LinearLayout starContainer;

  @NonNull
  public final LinearLayout layoutUserVote;

  /**
   * Bound from textView_count.
   */
  @NonNull
  public final TextView votesText;

  /**
   * Bound from textView_rating.
   */
  @NonNull
  public final TextView ratingText;

  /**
   * Bound from textView_user_rating.
   */
  @NonNull
  public final TextView userVoteText;

  public RatingStatsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout countContainer, @NonNull LinearLayout tagContainer, @NonNull LinearLayout percentContainer, @NonNull LinearLayout barContainer, @NonNull LinearLayout starContainer, @NonNull LinearLayout layoutUserVote, @NonNull TextView votesText, @NonNull TextView ratingText, @NonNull TextView userVoteText) {
    this.rootView = rootView;
    this.countContainer = countContainer;
    this.tagContainer = tagContainer;
    this.percentContainer = percentContainer;
    this.barContainer = barContainer;
    this.starContainer = starContainer;
    this.layoutUserVote = layoutUserVote;
    this.votesText = votesText;
    this.ratingText = ratingText;
    this.userVoteText = userVoteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingStatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a given parent still sets the root's
    // layout params. If attachToParent is true and parent is null, the call throws at addView.
    View root = inflater.inflate(R.layout.item_rating_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingStatsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the exception after the block reports the first
    // absent view. For example, if layout_stars is missing, the message is "Missing required view
    // with ID: " plus its resource name, even when later ids are also absent.
    missingId: {
      id = R.id.layout_counts;
      LinearLayout countContainer = ViewBindings.findChildViewById(rootView, id);
      if (countContainer == null) {
        break missingId;
      }

      id = R.id.layout_label;
      LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.layout_percent;
      LinearLayout percentContainer = ViewBindings.findChildViewById(rootView, id);
      if (percentContainer == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout barContainer = ViewBindings.findChildViewById(rootView, id);
      if (barContainer == null) {
        break missingId;
      }

      id = R.id.layout_stars;
      LinearLayout starContainer = ViewBindings.findChildViewById(rootView, id);
      if (starContainer == null) {
        break missingId;
      }

      // layout_stats is looked up only so that a missing one fails here; the reference is then
      // dropped and no field exposes it.
      id = R.id.layout_stats;
      LinearLayout layoutStatsCheck = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatsCheck == null) {
        break missingId;
      }

      id = R.id.layout_userVote;
      LinearLayout layoutUserVote = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserVote == null) {
        break missingId;
      }

      id = R.id.textView_count;
      TextView votesText = ViewBindings.findChildViewById(rootView, id);
      if (votesText == null) {
        break missingId;
      }

      id = R.id.textView_rating;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.textView_user_rating;
      TextView userVoteText = ViewBindings.findChildViewById(rootView, id);
      if (userVoteText == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other type throws ClassCastException.
      return new RatingStatsBinding((LinearLayout) rootView, countContainer, tagContainer, percentContainer, barContainer, starContainer, layoutUserVote, votesText, ratingText, userVoteText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
