/*
 * Binds the fragment_preview layout to final fields: a CoordinatorLayout root holding an app bar
 * with toolbar, background and cover images, title texts, rating and vote panels, action buttons,
 * a tab strip and a ViewPager2. inflate creates the tree and delegates to bind, which resolves
 * eighteen children sorted by id name and throws naming the first one absent. The constructor
 * stores those and derives one further field, appbar, with its own lookup on the root.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import ru.mangalib.lite.R;

public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton buttonBookmark;

  @NonNull
  public final MaterialButton buttonOptions;

  @NonNull
  public final MaterialButton buttonRead;

  @NonNull
  public final MaterialCardView cardViewRating;

  @NonNull
  public final View headerBackground;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final ShapeableImageView imageViewPreview;

  @NonNull
  public final LinearLayout layoutPreview;

  @NonNull
  public final LinearLayout layoutUserVote;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewRating;

  @NonNull
  public final TextView textViewSubName;

  @NonNull
  public final TextView textViewUserRating;

  @NonNull
  public final TextView textViewVotes;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Filled by the constructor, not by bind, from findViewById on R.id.appbar. bind uses the same
   * id for appBar, so the two fields normally hold one view; this one is not null-checked.
   */
  @NonNull
  public final AppBarLayout appbar;

  /**
   * Parameters run in field order, which differs from bind's lookup order for the background and
   * cover images and for the name texts.
   */
  public FragmentPreviewBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull MaterialButton buttonBookmark, @NonNull MaterialButton buttonOptions, @NonNull MaterialButton buttonRead, @NonNull MaterialCardView cardViewRating, @NonNull View headerBackground, @NonNull ImageView imageViewBackground, @NonNull ShapeableImageView imageViewPreview, @NonNull LinearLayout layoutPreview, @NonNull LinearLayout layoutUserVote, @NonNull TabLayout tabLayout, @NonNull TextView textViewName, @NonNull TextView textViewRating, @NonNull TextView textViewSubName, @NonNull TextView textViewUserRating, @NonNull TextView textViewVotes, @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonBookmark = buttonBookmark;
    this.buttonOptions = buttonOptions;
    this.buttonRead = buttonRead;
    this.cardViewRating = cardViewRating;
    this.headerBackground = headerBackground;
    this.imageViewBackground = imageViewBackground;
    this.imageViewPreview = imageViewPreview;
    this.layoutPreview = layoutPreview;
    this.layoutUserVote = layoutUserVote;
    this.tabLayout = tabLayout;
    this.textViewName = textViewName;
    this.textViewRating = textViewRating;
    this.textViewSubName = textViewSubName;
    this.textViewUserRating = textViewUserRating;
    this.textViewVotes = textViewVotes;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    // findViewById starts at the root and returns the first view with this id in a depth-first
    // walk, matching the root itself if it carried that id.
    this.appbar = rootView.findViewById(R.id.appbar);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets the parent only for layout params. The root is attached below when asked,
    // which needs a non-null parent, and either way bind receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eighteen steps records its id before searching, so after a break id holds the
    // first missing child in this sorted order. For example, imageViewPreview is reported before
    // imageView_background when both are absent.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.button_bookmark;
      MaterialButton buttonBookmark = ViewBindings.findChildViewById(rootView, id);
      if (buttonBookmark == null) {
        break missingId;
      }

      id = R.id.button_options;
      MaterialButton buttonOptions = ViewBindings.findChildViewById(rootView, id);
      if (buttonOptions == null) {
        break missingId;
      }

      id = R.id.button_read;
      MaterialButton buttonRead = ViewBindings.findChildViewById(rootView, id);
      if (buttonRead == null) {
        break missingId;
      }

      id = R.id.cardViewRating;
      MaterialCardView cardViewRating = ViewBindings.findChildViewById(rootView, id);
      if (cardViewRating == null) {
        break missingId;
      }

      id = R.id.headerBackground;
      View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      // The cover image is looked up before the background image here, while the constructor takes
      // the background first; the call below passes them back in constructor order.
      id = R.id.imageViewPreview;
      ShapeableImageView imageViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPreview == null) {
        break missingId;
      }

      id = R.id.imageView_background;
      ImageView imageViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.layoutPreview;
      LinearLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.layout_userVote;
      LinearLayout layoutUserVote = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserVote == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // textViewSubName sorts before textView_name by id name, so it is checked first, although
      // the constructor lists the name text ahead of it.
      id = R.id.textViewSubName;
      TextView textViewSubName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubName == null) {
        break missingId;
      }

      id = R.id.textView_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_rating;
      TextView textViewRating = ViewBindings.findChildViewById(rootView, id);
      if (textViewRating == null) {
        break missingId;
      }

      id = R.id.textView_user_rating;
      TextView textViewUserRating = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserRating == null) {
        break missingId;
      }

      id = R.id.textView_votes;
      TextView textViewVotes = ViewBindings.findChildViewById(rootView, id);
      if (textViewVotes == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every child was found; the cast assumes a CoordinatorLayout root and
      // throws ClassCastException for any other type.
      return new FragmentPreviewBinding((CoordinatorLayout) rootView, appBar, buttonBookmark, buttonOptions, buttonRead, cardViewRating, headerBackground, imageViewBackground, imageViewPreview, layoutPreview, layoutUserVote, tabLayout, textViewName, textViewRating, textViewSubName, textViewUserRating, textViewVotes, toolbar, viewPager);
    }
    // The resource name replaces the numeric id in the message, so a crash report shows which
    // required child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
