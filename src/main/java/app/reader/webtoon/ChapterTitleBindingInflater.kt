/*
 * Inflates the webtoon chapter title item and looks up its child views by ID, then builds a
 * ChapterTitleBinding from the root and some of those views. Each lookup either yields the view or
 * throws through missingId. So a layout lacking any looked-up ID fails at inflation rather than
 * later, at bind time. The object is handed to the adapter delegate as its binding factory.
 */
package app.reader.webtoon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ChapterTitleBinding
import com.google.android.material.card.MaterialCardView
import com.yandex.mobile.ads.banner.BannerAdView
import ru.mangalib.lite.R

object ChapterTitleBindingInflater : Function2<LayoutInflater, ViewGroup, ChapterTitleBinding> {
  override fun invoke(inflater: LayoutInflater, container: ViewGroup): ChapterTitleBinding {
      // attachToRoot is false, so the container supplies layout parameters only. RecyclerView adds
      // item views itself, and a view that already has a parent cannot be added again.
      val root = inflater.inflate(R.layout.item_chapter_title_webtoon, container, false)
      // The ?: fallback type-checks for every view class because missingId returns Nothing.
      val bannerAdView = root.findViewById<BannerAdView?>(R.id.banner_ad_view) ?: root.missingId(R.id.banner_ad_view)
      val buttonLike = root.findViewById<MaterialCardView?>(R.id.button_like) ?: root.missingId(R.id.button_like)
      val cardTeams = root.findViewById<ConstraintLayout?>(R.id.card_teams) ?: root.missingId(R.id.card_teams)
      val frameLayoutBack = root.findViewById<FrameLayout?>(R.id.frameLayout_back) ?: root.missingId(R.id.frameLayout_back)
      val imageView = root.findViewById<ImageView?>(R.id.imageView) ?: root.missingId(R.id.imageView)
      val imageView8 = root.findViewById<ImageView?>(R.id.imageView8) ?: root.missingId(R.id.imageView8)
      val layoutBackToPreview = root.findViewById<ConstraintLayout?>(R.id.layout_back_to_preview) ?: root.missingId(R.id.layout_back_to_preview)
      val layoutTeams = root.findViewById<LinearLayout?>(R.id.layout_teams) ?: root.missingId(R.id.layout_teams)
      val linearLayout13 = root.findViewById<LinearLayout?>(R.id.linearLayout13) ?: root.missingId(R.id.linearLayout13)
      val linearLayoutBack = root.findViewById<LinearLayout?>(R.id.linearLayout_back) ?: root.missingId(R.id.linearLayout_back)
      val textView14 = root.findViewById<TextView?>(R.id.textView14) ?: root.missingId(R.id.textView14)
      val textView2 = root.findViewById<TextView?>(R.id.textView2) ?: root.missingId(R.id.textView2)
      val textView2Id = root.findViewById<TextView?>(R.id.textView2) ?: root.missingId(R.id.textView2)
      val textViewEnd = root.findViewById<TextView?>(R.id.textView_end) ?: root.missingId(R.id.textView_end)
      val textViewLastChapterRead = root.findViewById<TextView?>(R.id.textView_last_chapter_read) ?: root.missingId(R.id.textView_last_chapter_read)
      val textViewThanked = root.findViewById<TextView?>(R.id.textView_thanked) ?: root.missingId(R.id.textView_thanked)


      // The inflated root must be a LinearLayout; any other root type throws ClassCastException
      // here.
      return ChapterTitleBinding(
          root as LinearLayout,
          bannerAdView,
          buttonLike,
          cardTeams,
          frameLayoutBack,
          imageView,
          layoutBackToPreview,
          layoutTeams,
          linearLayoutBack,
          textViewEnd,
          textViewLastChapterRead,
          textViewThanked
      )
  }
}

/**
 * Builds the message from the resource name of the ID, so the error names the missing view rather
 * than a bare integer.
 */
private fun View.missingId(viewId: Int): Nothing {
    throw NullPointerException("Missing required view with ID: ${resources.getResourceName(viewId)}")
}
