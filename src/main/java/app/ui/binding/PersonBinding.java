/*
 * Binds fragment_person, rooted at a CoordinatorLayout, exposing eighteen descendant views as
 * public fields: header, subscribe control, counters, list and toolbar. bind walks twenty-one ids
 * in a fixed order inside a labeled block and stores eighteen; the AppBarLayout, the
 * CollapsingToolbarLayout and the LinearLayout under R.id.linearLayout12 only have to exist. The
 * first null lookup breaks out to one NullPointerException naming that id, so an instance from
 * bind has every field filled. Both inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import ru.mangalib.lite.R;

public final class PersonBinding implements ViewBinding {
  /**
   * Returned by getRoot with its CoordinatorLayout type, and kept private so callers reach it only
   * through that override.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as a MaterialCardView despite the button name; it is found under R.id.button_subscribe.
   */
  @NonNull
  public final MaterialCardView buttonSubscribe;

  /**
   * An androidx CardView, unlike the two MaterialCardView fields.
   */
  @NonNull
  public final CardView cardView3;

  @NonNull
  public final MaterialCardView cardViewSubscribeBadge;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ShapeableImageView imageView;

  /**
   * Spelled imageViewSubsribe to match R.id.imageView_subsribe, the id that fills it.
   */
  @NonNull
  public final ImageView imageViewSubsribe;

  /**
   * progressBar and progressBarSubscribe are separate CircularProgressIndicator views, each under
   * its own id.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final CircularProgressIndicator progressBarSubscribe;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewAltName;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewSubscribe;

  /**
   * Counters and their labels are separate TextViews: textViewSubscribers comes from
   * R.id.textView_subscribers and textViewSubscribersLabel from R.id.textView_subscribers_label.
   * The titles pair follows the same pattern.
   */
  @NonNull
  public final TextView textViewSubscribers;

  @NonNull
  public final TextView textViewSubscribersLabel;

  @NonNull
  public final TextView textViewTitles;

  @NonNull
  public final TextView textViewTitlesLabel;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Takes all eighteen views in field order and stores them without checks; nothing verifies that
   * the root contains them.
   */
  public PersonBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialCardView buttonSubscribe, @NonNull CardView cardView3, @NonNull MaterialCardView cardViewSubscribeBadge, @NonNull ConstraintLayout constraintLayout, @NonNull ShapeableImageView imageView, @NonNull ImageView imageViewSubsribe, @NonNull CircularProgressIndicator progressBar, @NonNull CircularProgressIndicator progressBarSubscribe, @NonNull RecyclerView recyclerView, @NonNull TextView textViewAltName, @NonNull TextView textViewDescription, @NonNull TextView textViewName, @NonNull TextView textViewSubscribe, @NonNull TextView textViewSubscribers, @NonNull TextView textViewSubscribersLabel, @NonNull TextView textViewTitles, @NonNull TextView textViewTitlesLabel, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonSubscribe = buttonSubscribe;
    this.cardView3 = cardView3;
    this.cardViewSubscribeBadge = cardViewSubscribeBadge;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.imageViewSubsribe = imageViewSubsribe;
    this.progressBar = progressBar;
    this.progressBarSubscribe = progressBarSubscribe;
    this.recyclerView = recyclerView;
    this.textViewAltName = textViewAltName;
    this.textViewDescription = textViewDescription;
    this.textViewName = textViewName;
    this.textViewSubscribe = textViewSubscribe;
    this.textViewSubscribers = textViewSubscribers;
    this.textViewSubscribersLabel = textViewSubscribersLabel;
    this.textViewTitles = textViewTitles;
    this.textViewTitlesLabel = textViewTitlesLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view as the CoordinatorLayout root that bind casts;
    // true would return parent instead. A non-null parent still provides layout params for the
    // root.
    View root = inflater.inflate(R.layout.fragment_person, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null, after the
      // layout has already been inflated.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the lookup that failed and the throw
    // below names it. Lookups after the first failure are never made. For example, with toolbar
    // absent, twenty lookups succeed and the message names R.id.toolbar.
    missingId: {
      id = R.id.appbar;
      // Presence check only. The same holds for collapsingToolbar and linearLayout12 below, which
      // bind requires but does not store.
      AppBarLayout appbarCheck = ViewBindings.findChildViewById(rootView, id);
      if (appbarCheck == null) {
        break missingId;
      }

      id = R.id.button_subscribe;
      // The generic lookup result is checked against MaterialCardView on assignment. A view of
      // another type under this id throws ClassCastException here, not the missing-view message.
      MaterialCardView buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      id = R.id.cardView3;
      CardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.cardView_subscribeBadge;
      MaterialCardView cardViewSubscribeBadge = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSubscribeBadge == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbarCheck = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarCheck == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      // Kept as a field, unlike the three presence-only layouts.
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView_subsribe;
      ImageView imageViewSubsribe = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSubsribe == null) {
        break missingId;
      }

      id = R.id.linearLayout12;
      LinearLayout linearLayout12Check = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout12Check == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_subscribe;
      CircularProgressIndicator progressBarSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSubscribe == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Found by id only; no adapter or layout manager is set here.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView_alt_name;
      TextView textViewAltName = ViewBindings.findChildViewById(rootView, id);
      if (textViewAltName == null) {
        break missingId;
      }

      id = R.id.textView_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textView_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_subscribe;
      TextView textViewSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubscribe == null) {
        break missingId;
      }

      id = R.id.textView_subscribers;
      TextView textViewSubscribers = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubscribers == null) {
        break missingId;
      }

      id = R.id.textView_subscribers_label;
      TextView textViewSubscribersLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubscribersLabel == null) {
        break missingId;
      }

      id = R.id.textView_titles;
      TextView textViewTitles = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitles == null) {
        break missingId;
      }

      id = R.id.textView_titles_label;
      TextView textViewTitlesLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitlesLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed. The cast throws ClassCastException if
      // the root is not a CoordinatorLayout.
      return new PersonBinding((CoordinatorLayout) rootView, buttonSubscribe, cardView3, cardViewSubscribeBadge, constraintLayout, imageView, imageViewSubsribe, progressBar, progressBarSubscribe, recyclerView, textViewAltName, textViewDescription, textViewName, textViewSubscribe, textViewSubscribers, textViewSubscribersLabel, textViewTitles, textViewTitlesLabel, toolbar);
    }
    // Resolves the numeric id to its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
