/*
 * Builds a ChapterTitlePagerBinding for the item_chapter_title_pager layout, as one object that
 * can be passed wherever a (LayoutInflater, ViewGroup) factory is expected. invoke inflates the
 * layout, looks up each required child by id in a fixed order, and hands the root and the kept
 * views to the binding constructor. The first lookup that yields null stops the sequence, and a
 * NullPointerException names that id's resource.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ChapterTitlePagerBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.card.MaterialCardView
import com.yandex.mobile.ads.banner.BannerAdView
import ru.zenvavo.ui.reader.viewer.pager.PagerScrollView
import ru.mangalib.lite.R

@Suppress("UNCHECKED_CAST")
internal object ChapterTitleBindingFactory : (LayoutInflater, ViewGroup) -> ChapterTitlePagerBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup): ChapterTitlePagerBinding {
        // attachToRoot is false, so the parent only supplies layout parameters and the caller
        // decides when the view is added.
        val view = p1.inflate(R.layout.item_chapter_title_pager, p2, false)
        // The id of each lookup is kept so a missing view can be reported by its resource name
        var id = R.id.banner_ad_view
        run {
            // Each step assigns id before its lookup and casts the result to a nullable type, so a
            // null result leaves run early with id still holding the id that failed; if card_teams
            // is absent, for example, id equals R.id.card_teams on exit.
            val bannerAdView = z0_2.G(id, view) as BannerAdView? ?: return@run
            id = R.id.button_like
            val buttonLike = z0_2.G(id, view) as MaterialCardView? ?: return@run
            id = R.id.card_teams
            val cardTeams = z0_2.G(id, view) as ConstraintLayout? ?: return@run
            id = R.id.frameLayout_back
            val frameLayoutBack = z0_2.G(id, view) as FrameLayout? ?: return@run
            id = R.id.imageView
            val imageView = z0_2.G(id, view) as ImageView? ?: return@run
            id = R.id.imageView8
            // The imageView8, linearLayout13 and textView2 results are not kept, but a null result
            // still ends the block, so these views must exist in the layout.
            z0_2.G(id, view) as ImageView? ?: return@run
            id = R.id.layout_back_to_preview
            val layoutBackToPreview = z0_2.G(id, view) as ConstraintLayout? ?: return@run
            id = R.id.layout_teams
            val layoutTeams = z0_2.G(id, view) as LinearLayout? ?: return@run
            id = R.id.linearLayout13
            z0_2.G(id, view) as LinearLayout? ?: return@run
            id = R.id.linearLayout_back
            val linearLayoutBack = z0_2.G(id, view) as LinearLayout? ?: return@run
            id = R.id.scrollView
            val scrollView = z0_2.G(id, view) as PagerScrollView? ?: return@run
            id = R.id.textView2
            z0_2.G(id, view) as TextView? ?: return@run
            id = R.id.textView_end
            val textViewEnd = z0_2.G(id, view) as TextView? ?: return@run
            id = R.id.textView_last
            val textViewLast = z0_2.G(id, view) as TextView? ?: return@run
            id = R.id.textView_last_chapter_read
            val textViewLastChapterRead = z0_2.G(id, view) as TextView? ?: return@run
            id = R.id.textView_next
            val textViewNext = z0_2.G(id, view) as TextView? ?: return@run
            id = R.id.textView_thanked
            val textViewThanked = z0_2.G(id, view) as TextView? ?: return@run
            // Reached only when every lookup succeeded; the cast requires the inflated root to be
            // a FrameLayout.
            return ChapterTitlePagerBinding(
                view as FrameLayout, bannerAdView,
                buttonLike, cardTeams, frameLayoutBack, imageView, layoutBackToPreview,
                layoutTeams, linearLayoutBack, scrollView, textViewEnd, textViewLast,
                textViewLastChapterRead, textViewNext, textViewThanked
            )
        }
        // Only reached after an early exit from run, because the successful path returns from
        // invoke inside the block.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
