/*
 * Binds the views of the item_chapter_title_webtoon layout, rooted at a LinearLayout, to typed
 * fields: a banner ad view, a like card, team and back-navigation containers, an image and
 * end-of-chapter labels. inflate builds the view tree and calls bind, which checks fifteen ids in
 * a fixed order and constructs the binding only when every one resolves. Four of those ids
 * (imageView8, linearLayout13, textView14, textView2) must exist but get no field. The likeCount
 * field is resolved by the constructor from the root, not by bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.yandex.mobile.ads.banner.BannerAdView;
import ru.mangalib.lite.R;

public final class ChapterTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerAdView bannerAdView;

  @NonNull
  public final MaterialCardView buttonLike;

  @NonNull
  public final ConstraintLayout cardTeams;

  @NonNull
  public final FrameLayout frameLayoutBack;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout layoutBackToPreview;

  @NonNull
  public final LinearLayout layoutTeams;

  @NonNull
  public final LinearLayout linearLayoutBack;

  @NonNull
  public final TextView textViewEnd;

  @NonNull
  public final TextView textViewLastChapterRead;

  @NonNull
  public final TextView textViewThanked;

  @NonNull
  public final TextView likeCount;

  public ChapterTitleBinding(@NonNull LinearLayout rootView, @NonNull BannerAdView bannerAdView, @NonNull MaterialCardView buttonLike, @NonNull ConstraintLayout cardTeams, @NonNull FrameLayout frameLayoutBack, @NonNull ImageView imageView, @NonNull ConstraintLayout layoutBackToPreview, @NonNull LinearLayout layoutTeams, @NonNull LinearLayout linearLayoutBack, @NonNull TextView textViewEnd, @NonNull TextView textViewLastChapterRead, @NonNull TextView textViewThanked) {
    this.rootView = rootView;
    this.bannerAdView = bannerAdView;
    this.buttonLike = buttonLike;
    this.cardTeams = cardTeams;
    this.frameLayoutBack = frameLayoutBack;
    this.imageView = imageView;
    this.layoutBackToPreview = layoutBackToPreview;
    this.layoutTeams = layoutTeams;
    this.linearLayoutBack = linearLayoutBack;
    this.textViewEnd = textViewEnd;
    this.textViewLastChapterRead = textViewLastChapterRead;
    this.textViewThanked = textViewThanked;
    // Looks up textView_thanked a second time with View.findViewById. When the layout holds a
    // single view with that id, likeCount and textViewThanked refer to the same TextView.
    this.likeCount = rootView.findViewById(R.id.textView_thanked);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // inflate always gets false so that it returns the layout's own root. A true value would make
    // it return parent instead, and bind would then search and cast the wrong view. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_chapter_title_webtoon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterTitleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns every failed lookup into a jump to the single throw after it. The
    // only normal way out is the return at its end.
    missingId: {
      id = R.id.banner_ad_view;
      BannerAdView bannerAdView = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdView == null) {
        break missingId;
      }

      id = R.id.button_like;
      MaterialCardView buttonLike = ViewBindings.findChildViewById(rootView, id);
      if (buttonLike == null) {
        break missingId;
      }

      id = R.id.card_teams;
      ConstraintLayout cardTeams = ViewBindings.findChildViewById(rootView, id);
      if (cardTeams == null) {
        break missingId;
      }

      id = R.id.frameLayout_back;
      FrameLayout frameLayoutBack = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutBack == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The ids are checked in character order of their names, so when several are absent the
      // first in that order is reported. If both textView2 and textView_end are missing, the
      // message names textView2, since '2' sorts before '_'.
      id = R.id.imageView8;
      ImageView imageView8Check = ViewBindings.findChildViewById(rootView, id);
      if (imageView8Check == null) {
        break missingId;
      }

      id = R.id.layout_back_to_preview;
      ConstraintLayout layoutBackToPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackToPreview == null) {
        break missingId;
      }

      id = R.id.layout_teams;
      LinearLayout layoutTeams = ViewBindings.findChildViewById(rootView, id);
      if (layoutTeams == null) {
        break missingId;
      }

      // Like imageView8 above, linearLayout13 and the two text views after the next lookup are
      // only required to be present. No field keeps them.
      id = R.id.linearLayout13;
      LinearLayout linearLayout13Check = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout13Check == null) {
        break missingId;
      }

      id = R.id.linearLayout_back;
      LinearLayout linearLayoutBack = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBack == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14Check = ViewBindings.findChildViewById(rootView, id);
      if (textView14Check == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2Check = ViewBindings.findChildViewById(rootView, id);
      if (textView2Check == null) {
        break missingId;
      }

      id = R.id.textView_end;
      TextView textViewEnd = ViewBindings.findChildViewById(rootView, id);
      if (textViewEnd == null) {
        break missingId;
      }

      id = R.id.textView_last_chapter_read;
      TextView textViewLastChapterRead = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastChapterRead == null) {
        break missingId;
      }

      id = R.id.textView_thanked;
      TextView textViewThanked = ViewBindings.findChildViewById(rootView, id);
      if (textViewThanked == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type ends in
      // ClassCastException here.
      return new ChapterTitleBinding((LinearLayout) rootView, bannerAdView, buttonLike, cardTeams, frameLayoutBack, imageView, layoutBackToPreview, layoutTeams, linearLayoutBack, textViewEnd, textViewLastChapterRead, textViewThanked);
    }
    // getResourceName turns the int id into a "package:type/entry" string for the message. It
    // throws Resources.NotFoundException instead if those resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
