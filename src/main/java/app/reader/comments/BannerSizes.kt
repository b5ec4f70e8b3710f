/*
 * Computes an inline banner size in dp from the screen metrics and an optional width in pixels.
 */
package app.reader.comments

import kotlin.math.roundToInt

import android.content.Context
import com.yandex.mobile.ads.banner.BannerAdSize

object BannerSizes {
    @JvmStatic
    fun createBannerSize(context: Context, leftover: Int, includeIcon: Boolean): BannerAdSize {
        val h = (context.resources.displayMetrics.heightPixels / context.resources.displayMetrics.density).roundToInt()
        // A width of 0 falls back to the full screen width, so a view that has not been laid out
        // yet still gets a usable size.
        val w = ((leftover.takeUnless { it == 0 } ?: context.resources.displayMetrics.widthPixels) /
                context.resources.displayMetrics.density).roundToInt()
        // For example, with density 2, a 1600 px screen height and a 720 px width, h=800 and
        // w=360; with the icon the height is 400, otherwise min(144, 400)=144.
        val hh = if (includeIcon) h / 2 else (w * 0.4f).toInt().coerceAtMost(h / 2)
        return BannerAdSize.inlineSize(context, w, hh)
    }
}
