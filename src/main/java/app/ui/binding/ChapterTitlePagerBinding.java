/*
 * Binds the views of item_chapter_title_pager, a page rooted at a FrameLayout. It carries a
 * PagerScrollView alongside ad, like, team and navigation views, plus next and last labels.
 * inflate creates the tree and calls bind. bind checks fourteen ids in character order of their
 * names and either throws naming the first missing one or builds the binding. The constructor then
 * fills seven alias fields from its own arguments, so each alias is the same object as a primary
 * field and needs no extra lookup.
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
import ru.zenvavo.ui.reader.viewer.pager.PagerScrollView;

public final class ChapterTitlePagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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
  public final PagerScrollView scrollView;

  @NonNull
  public final TextView textViewEnd;

  @NonNull
  public final TextView textViewLast;

  @NonNull
  public final TextView textViewLastChapterRead;

  @NonNull
  public final TextView textViewNext;

  @NonNull
  public final TextView textViewThanked;

  /*
   * The same views under the names the chapter-end binders (CommentLikeDelegate, ChapterEndBinder)
   * give them: the like icon and its count, the page's scroll view, the next/back button with its
   * label, the title-page label and the team rows.
   */
  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView thanksText;

  @NonNull
  public final PagerScrollView pageView;

  /**
   * Typed as ConstraintLayout because it holds layoutBackToPreview, not a button widget. Callers
   * can use View-level methods such as setOnClickListener on it.
   */
  @NonNull
  public final ConstraintLayout buttonMore;

  @NonNull
  public final TextView buttonNavigate;

  @NonNull
  public final TextView buttonTitlePage;

  @NonNull
  public final LinearLayout teamsContainer;

  public ChapterTitlePagerBinding(@NonNull FrameLayout rootView, @NonNull BannerAdView bannerAdView, @NonNull MaterialCardView buttonLike, @NonNull ConstraintLayout cardTeams, @NonNull FrameLayout frameLayoutBack, @NonNull ImageView imageView, @NonNull ConstraintLayout layoutBackToPreview, @NonNull LinearLayout layoutTeams, @NonNull LinearLayout linearLayoutBack, @NonNull PagerScrollView scrollView, @NonNull TextView textViewEnd, @NonNull TextView textViewLast, @NonNull TextView textViewLastChapterRead, @NonNull TextView textViewNext, @NonNull TextView textViewThanked) {
    this.rootView = rootView;
    this.bannerAdView = bannerAdView;
    this.buttonLike = buttonLike;
    this.cardTeams = cardTeams;
    this.frameLayoutBack = frameLayoutBack;
    this.imageView = imageView;
    this.layoutBackToPreview = layoutBackToPreview;
    this.layoutTeams = layoutTeams;
    this.linearLayoutBack = linearLayoutBack;
    this.scrollView = scrollView;
    this.textViewEnd = textViewEnd;
    this.textViewLast = textViewLast;
    this.textViewLastChapterRead = textViewLastChapterRead;
    this.textViewNext = textViewNext;
    this.textViewThanked = textViewThanked;
    // These are plain reference assignments. Changing text or visibility through an alias acts on
    // the same view as the primary field, and a pair can never point at different views once
    // built.
    this.likeIcon = imageView;
    this.thanksText = textViewThanked;
    this.pageView = scrollView;
    this.buttonMore = layoutBackToPreview;
    this.buttonNavigate = textViewNext;
    this.buttonTitlePage = textViewLast;
    this.teamsContainer = layoutTeams;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterTitlePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterTitlePagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflate's result the inflated FrameLayout. With true it would return
    // parent, and the cast in bind would be applied to the wrong view.
    View root = inflater.inflate(R.layout.item_chapter_title_pager, parent, false);
    // A true attachToParent with a null parent ends in NullPointerException here, before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterTitlePagerBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so the throw below can name the culprit. If scrollView
    // and textView_next are both absent, the eight views before scrollView resolve, id becomes
    // R.id.scrollView, the break skips textView_next, and only scrollView is reported.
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

      id = R.id.linearLayout_back;
      LinearLayout linearLayoutBack = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBack == null) {
        break missingId;
      }

      // The scroll view must be found as a descendant of the root. Its PagerScrollView type must
      // match the layout, or the typed assignment fails with ClassCastException.
      id = R.id.scrollView;
      PagerScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView_end;
      TextView textViewEnd = ViewBindings.findChildViewById(rootView, id);
      if (textViewEnd == null) {
        break missingId;
      }

      id = R.id.textView_last;
      TextView textViewLast = ViewBindings.findChildViewById(rootView, id);
      if (textViewLast == null) {
        break missingId;
      }

      id = R.id.textView_last_chapter_read;
      TextView textViewLastChapterRead = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastChapterRead == null) {
        break missingId;
      }

      id = R.id.textView_next;
      TextView textViewNext = ViewBindings.findChildViewById(rootView, id);
      if (textViewNext == null) {
        break missingId;
      }

      id = R.id.textView_thanked;
      TextView textViewThanked = ViewBindings.findChildViewById(rootView, id);
      if (textViewThanked == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout, matching getRoot's return type.
      return new ChapterTitlePagerBinding((FrameLayout) rootView, bannerAdView, buttonLike, cardTeams, frameLayoutBack, imageView, layoutBackToPreview, layoutTeams, linearLayoutBack, scrollView, textViewEnd, textViewLast, textViewLastChapterRead, textViewNext, textViewThanked);
    }
    // The resource name in the message comes from the root view's resources. An id unknown to them
    // raises Resources.NotFoundException instead of the intended NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
