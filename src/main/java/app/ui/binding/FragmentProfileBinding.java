/*
 * Holds direct references to the views of the fragment_profile layout, so callers can reach them
 * without repeated lookups. The two-argument inflate inflates the layout detached and resolves
 * each required id through z0_2.G in a fixed order. It casts each result and passes the views it
 * keeps to the constructor. The three-argument inflate wraps it and can attach the root to the
 * parent afterwards. The constructor then fills a second set of fields that alias the first, so
 * many views can be read under two names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import eightbitlab.com.blurview.BlurView;

import ru.mangalib.lite.R;

/**
 * Every field is final and set only in the constructor, so a binding never changes once built.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot. inflate casts the inflated root to CoordinatorLayout only after all
   * lookups succeed, so a layout with another root type fails there with ClassCastException.
   */
  public final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final BlurView blurView;

  public final MaterialButton actionButton;

  public final LinearLayout bookmarksButton;

  public final LinearLayout collectionsButton;

  public final LinearLayout commentsButton;

  public final LinearLayout favouritesButton;

  public final LinearLayout friendsButton;

  public final MaterialButton optionsButton;

  public final MaterialButton settingsButton;

  public final CardView genresCard;

  public final ShapeableImageView coverImage;

  public final ImageView backgroundImage;

  public final ConstraintLayout actionLayout;

  public final LinearLayout genreStatsLayout;

  public final LinearLayout itemsLayout;

  public final LinearLayout contentLayout;

  public final LinearLayout commentsLayout;

  public final LinearLayout infoLayout;

  public final LinearLayout tagStatsLayout;

  public final CircularProgressIndicator progressIndicator;

  public final ProgressBar actionProgress;

  public final SwipeRefreshLayout refreshLayout;

  public final TextView commentsCount;

  public final TextView commentsLabel;

  public final TextView contentText;

  public final TextView contentLabel;

  public final TextView genresText;

  public final TextView levelText;

  public final TextView nameText;

  public final TextView roleText;

  public final TextView titlesText;

  public final TextView titlesLabel;

  public final MaterialToolbar toolbar;

  /**
   * From here down, all fields except linearLayout2 are second names for views already held above,
   * copied from those fields in the constructor; appbar and appBar, for example, refer to one
   * object.
   */
  public final AppBarLayout appbar;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final MaterialButton buttonSettings;

  public final TextView textViewRole;

  public final ConstraintLayout layoutAction;

  public final TextView textViewTitles;

  public final TextView textViewContent;

  /**
   * Aliases commentsCount, the count text, while textViewCommentsLabel aliases commentsLabel.
   */
  public final TextView textViewComments;

  public final TextView textViewTitlesLabel;

  public final TextView textViewContentLabel;

  public final TextView textViewCommentsLabel;

  public final TextView textViewGenres;

  public final CardView cardViewGenres;

  public final LinearLayout linearLayoutTagStats;

  /**
   * Despite its name, this is the CircularProgressIndicator (progressIndicator); the plain
   * ProgressBar is progressBarAction.
   */
  public final CircularProgressIndicator progressBar;

  public final ProgressBar progressBarAction;

  /**
   * Not an alias: the constructor looks it up again under rootView, so it is the only field the
   * constructor resolves itself.
   */
  public final LinearLayout linearLayout2;

  /**
   * Does no checks of its own and trusts inflate to pass only non-null views. A direct caller
   * passing null gets null fields, and a null rootView throws at the linearLayout2 lookup.
   */
  public FragmentProfileBinding(CoordinatorLayout rootView, AppBarLayout appBar,
      BlurView blurView, MaterialButton actionButton,
      LinearLayout bookmarksButton, LinearLayout collectionsButton,
      LinearLayout commentsButton, LinearLayout favouritesButton,
      LinearLayout friendsButton, MaterialButton optionsButton,
      MaterialButton settingsButton, CardView genresCard,
      ShapeableImageView coverImage, ImageView backgroundImage,
      ConstraintLayout actionLayout, LinearLayout genreStatsLayout,
      LinearLayout itemsLayout, LinearLayout contentLayout,
      LinearLayout commentsLayout, LinearLayout infoLayout,
      LinearLayout tagStatsLayout,
      CircularProgressIndicator progressIndicator, ProgressBar actionProgress,
      SwipeRefreshLayout refreshLayout, TextView commentsCount,
      TextView commentsLabel, TextView contentText,
      TextView contentLabel, TextView genresText, TextView levelText,
      TextView nameText, TextView roleText, TextView titlesText,
      TextView titlesLabel, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.blurView = blurView;
    this.actionButton = actionButton;
    this.bookmarksButton = bookmarksButton;
    this.collectionsButton = collectionsButton;
    this.commentsButton = commentsButton;
    this.favouritesButton = favouritesButton;
    this.friendsButton = friendsButton;
    this.optionsButton = optionsButton;
    this.settingsButton = settingsButton;
    this.genresCard = genresCard;
    this.coverImage = coverImage;
    this.backgroundImage = backgroundImage;
    this.actionLayout = actionLayout;
    this.genreStatsLayout = genreStatsLayout;
    this.itemsLayout = itemsLayout;
    this.contentLayout = contentLayout;
    this.commentsLayout = commentsLayout;
    this.infoLayout = infoLayout;
    this.tagStatsLayout = tagStatsLayout;
    this.progressIndicator = progressIndicator;
    this.actionProgress = actionProgress;
    this.refreshLayout = refreshLayout;
    this.commentsCount = commentsCount;
    this.commentsLabel = commentsLabel;
    this.contentText = contentText;
    this.contentLabel = contentLabel;
    this.genresText = genresText;
    this.levelText = levelText;
    this.nameText = nameText;
    this.roleText = roleText;
    this.titlesText = titlesText;
    this.titlesLabel = titlesLabel;
    this.toolbar = toolbar;
    // Each alias copies the reference from a field set just above, so the alias and its source
    // name the same view object.
    this.appbar = this.appBar;
    this.swipeRefreshLayout = this.refreshLayout;
    this.buttonSettings = this.settingsButton;
    this.textViewRole = this.roleText;
    this.layoutAction = this.actionLayout;
    this.textViewTitles = this.titlesText;
    this.textViewContent = this.contentText;
    this.textViewComments = this.commentsCount;
    this.textViewTitlesLabel = this.titlesLabel;
    this.textViewContentLabel = this.contentLabel;
    this.textViewCommentsLabel = this.commentsLabel;
    this.textViewGenres = this.genresText;
    this.cardViewGenres = this.genresCard;
    this.linearLayoutTagStats = this.tagStatsLayout;
    this.progressBar = this.progressIndicator;
    this.progressBarAction = this.actionProgress;
    // A fresh findViewById under rootView using R.id.linearLayout2, the same id that inflate
    // stores as contentLayout.
    this.linearLayout2 = rootView.findViewById(R.id.linearLayout2);
  }

  /**
   * Satisfies ViewBinding by handing back the CoordinatorLayout root typed as View.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates detached first and adds the root to parent only when attachToParent is true. Because
   * the attach comes after every lookup has succeeded, a missing view throws before the parent is
   * touched. parent must be non-null when attaching, or addView throws NullPointerException.
   */
  public static FragmentProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    FragmentProfileBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.getRoot());
    }
    return binding;
  }

  /**
   * Inflates with attachToParent false, so the returned view is the layout's own root, not parent.
   * A non-null parent still lets LayoutInflater build matching layout params.
   */
  public static FragmentProfileBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Holds the id of the lookup in progress, so after a break it names the view that came back
    // null.
    int id;
    // Any null result breaks out of this labelled block to the throw below. Only reaching the
    // return means all 41 lookups produced a view.
    missingId: {
      id = R.id.appbar;
      // Lookups run in this fixed order, so if two ids are absent the message reports only the
      // first one reached. Each cast assumes the view has the named type and throws
      // ClassCastException otherwise; casting a null passes and is caught by the check.
      AppBarLayout appBar = (AppBarLayout) z0_2.G(id, rootView);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = (BlurView) z0_2.G(id, rootView);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.button_action;
      MaterialButton actionButton = (MaterialButton) z0_2.G(id, rootView);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.button_bookmarks;
      LinearLayout bookmarksButton = (LinearLayout) z0_2.G(id, rootView);
      if (bookmarksButton == null) {
        break missingId;
      }

      id = R.id.button_collections;
      LinearLayout collectionsButton = (LinearLayout) z0_2.G(id, rootView);
      if (collectionsButton == null) {
        break missingId;
      }

      id = R.id.button_comments;
      LinearLayout commentsButton = (LinearLayout) z0_2.G(id, rootView);
      if (commentsButton == null) {
        break missingId;
      }

      id = R.id.button_favourites;
      LinearLayout favouritesButton = (LinearLayout) z0_2.G(id, rootView);
      if (favouritesButton == null) {
        break missingId;
      }

      id = R.id.button_friends;
      LinearLayout friendsButton = (LinearLayout) z0_2.G(id, rootView);
      if (friendsButton == null) {
        break missingId;
      }

      id = R.id.button_options;
      MaterialButton optionsButton = (MaterialButton) z0_2.G(id, rootView);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.id.button_settings;
      MaterialButton settingsButton = (MaterialButton) z0_2.G(id, rootView);
      if (settingsButton == null) {
        break missingId;
      }

      // cardView is required here but not passed to the constructor, like imageView_info,
      // linearLayout, linearLayout3, linearLayout_stats, nestedScrollView and view_online_status.
      // Its absence fails inflation even though the binding keeps no field for it.
      id = R.id.cardView;
      CardView cardView = (CardView) z0_2.G(id, rootView);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cardView_genres;
      CardView genresCard = (CardView) z0_2.G(id, rootView);
      if (genresCard == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView coverImage = (ShapeableImageView) z0_2.G(id, rootView);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.imageView_background;
      ImageView backgroundImage = (ImageView) z0_2.G(id, rootView);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.imageView_info;
      ImageView imageViewInfo = (ImageView) z0_2.G(id, rootView);
      if (imageViewInfo == null) {
        break missingId;
      }

      id = R.id.layout_action;
      ConstraintLayout actionLayout = (ConstraintLayout) z0_2.G(id, rootView);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.layout_genre_stats;
      LinearLayout genreStatsLayout = (LinearLayout) z0_2.G(id, rootView);
      if (genreStatsLayout == null) {
        break missingId;
      }

      id = R.id.layout_items;
      LinearLayout itemsLayout = (LinearLayout) z0_2.G(id, rootView);
      if (itemsLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) z0_2.G(id, rootView);
      if (linearLayout == null) {
        break missingId;
      }

      // The view under linearLayout2 is kept as contentLayout. The constructor later looks up the
      // same id again for its own linearLayout2 field.
      id = R.id.linearLayout2;
      LinearLayout contentLayout = (LinearLayout) z0_2.G(id, rootView);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = (LinearLayout) z0_2.G(id, rootView);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout_comments;
      LinearLayout commentsLayout = (LinearLayout) z0_2.G(id, rootView);
      if (commentsLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_info;
      LinearLayout infoLayout = (LinearLayout) z0_2.G(id, rootView);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_stats;
      LinearLayout linearLayoutStats = (LinearLayout) z0_2.G(id, rootView);
      if (linearLayoutStats == null) {
        break missingId;
      }

      id = R.id.linearLayout_tag_stats;
      LinearLayout tagStatsLayout = (LinearLayout) z0_2.G(id, rootView);
      if (tagStatsLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) z0_2.G(id, rootView);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The id progressBar resolves to the circular indicator; the plain ProgressBar comes from
      // progressBar_action below.
      id = R.id.progressBar;
      CircularProgressIndicator progressIndicator = (CircularProgressIndicator) z0_2.G(id, rootView);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.progressBar_action;
      ProgressBar actionProgress = (ProgressBar) z0_2.G(id, rootView);
      if (actionProgress == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) z0_2.G(id, rootView);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.textView_comments;
      TextView commentsCount = (TextView) z0_2.G(id, rootView);
      if (commentsCount == null) {
        break missingId;
      }

      id = R.id.textView_comments_label;
      TextView commentsLabel = (TextView) z0_2.G(id, rootView);
      if (commentsLabel == null) {
        break missingId;
      }

      id = R.id.textView_content;
      TextView contentText = (TextView) z0_2.G(id, rootView);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.textView_content_label;
      TextView contentLabel = (TextView) z0_2.G(id, rootView);
      if (contentLabel == null) {
        break missingId;
      }

      id = R.id.textView_genres;
      TextView genresText = (TextView) z0_2.G(id, rootView);
      if (genresText == null) {
        break missingId;
      }

      id = R.id.textView_level;
      TextView levelText = (TextView) z0_2.G(id, rootView);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.textView_name;
      TextView nameText = (TextView) z0_2.G(id, rootView);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.textView_role;
      TextView roleText = (TextView) z0_2.G(id, rootView);
      if (roleText == null) {
        break missingId;
      }

      id = R.id.textView_titles;
      TextView titlesText = (TextView) z0_2.G(id, rootView);
      if (titlesText == null) {
        break missingId;
      }

      id = R.id.textView_titles_label;
      TextView titlesLabel = (TextView) z0_2.G(id, rootView);
      if (titlesLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) z0_2.G(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      // Fetched as a plain View with no cast, so any view type satisfies this check as long as the
      // id exists.
      id = R.id.view_online_status;
      View viewOnlineStatus = z0_2.G(id, rootView);
      if (viewOnlineStatus == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. Arguments must follow the constructor's
      // parameter order exactly, since many neighbouring parameters share a type and a swap would
      // still compile but bind the wrong view.
      return new FragmentProfileBinding((CoordinatorLayout) rootView, appBar, blurView,
          actionButton, bookmarksButton, collectionsButton, commentsButton, favouritesButton,
          friendsButton, optionsButton, settingsButton, genresCard, coverImage, backgroundImage,
          actionLayout, genreStatsLayout, itemsLayout, contentLayout, commentsLayout, infoLayout,
          tagStatsLayout, progressIndicator, actionProgress, refreshLayout, commentsCount,
          commentsLabel, contentText, contentLabel, genresText, levelText, nameText, roleText, titlesText, titlesLabel, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name, so the message ends in,
    // for example, id/button_settings when that lookup failed. It throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need no try block, and inflating a layout that lacks
    // any required view fails at this point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
