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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.yandex.mobile.ads.banner.BannerAdView;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.reader.viewer.pager.PagerScrollView;

public final class LikeButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView buttonLike;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView thanksText;

  @NonNull
  public final BannerAdView bannerAdView;

  @NonNull
  public final MaterialButton buttonMore;

  @NonNull
  public final FrameLayout frameLayoutBack;

  @NonNull
  public final LinearLayout linearLayoutBack;

  @NonNull
  public final PagerScrollView pageView;

  public LikeButtonBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView buttonLike, @NonNull ImageView likeIcon, @NonNull TextView thanksText, @NonNull BannerAdView bannerAdView, @NonNull MaterialButton buttonMore, @NonNull FrameLayout frameLayoutBack, @NonNull LinearLayout linearLayoutBack, @NonNull PagerScrollView pageView) {
    this.rootView = rootView;
    this.buttonLike = buttonLike;
    this.likeIcon = likeIcon;
    this.thanksText = thanksText;
    this.bannerAdView = bannerAdView;
    this.buttonMore = buttonMore;
    this.frameLayoutBack = frameLayoutBack;
    this.linearLayoutBack = linearLayoutBack;
    this.pageView = pageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.like_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeButtonBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.button_more;
      MaterialButton buttonMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.frameLayout_back;
      FrameLayout frameLayoutBack = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutBack == null) {
        break missingId;
      }

      id = R.id.likeIcon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout_back;
      LinearLayout linearLayoutBack = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBack == null) {
        break missingId;
      }

      id = R.id.scrollView;
      PagerScrollView pageView = ViewBindings.findChildViewById(rootView, id);
      if (pageView == null) {
        break missingId;
      }

      id = R.id.textView_thanked;
      TextView thanksText = ViewBindings.findChildViewById(rootView, id);
      if (thanksText == null) {
        break missingId;
      }

      return new LikeButtonBinding((LinearLayout) rootView, buttonLike, likeIcon, thanksText, bannerAdView, buttonMore, frameLayoutBack, linearLayoutBack, pageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
