/*
 * Inflates the comments header layout and builds an AdBinding from its root and five required
 * children. Each child comes from z0_2.G and is checked for null in a fixed order: banner,
 * settings, sort, form text, rules text. The first one missing stops the build and raises an error
 * naming its resource.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.button.MaterialButton
import com.yandex.mobile.ads.banner.BannerAdView
import app.ui.binding.AdBinding
import ru.mangalib.lite.R

object CommentsHeaderBinder : (LayoutInflater, ViewGroup) -> AdBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): AdBinding {
        // attachToRoot is false, so the caller's adapter decides when the view joins the parent.
        val view = layoutInflater.inflate(R.layout.item_reader_comments_header, parent, false)
        // Tracks the id of the child being looked up, for the error message if it is missing
        var missingId = R.id.banner_ad_view
        // missingId is updated before each lookup, so when a lookup fails it still holds the id
        // that failed.
        val bannerAdView = z0_2.G(R.id.banner_ad_view, view) as BannerAdView?
        if (bannerAdView != null) {
            missingId = R.id.button_settings
            val buttonSettings = z0_2.G(R.id.button_settings, view) as MaterialButton?
            if (buttonSettings != null) {
                missingId = R.id.button_sort
                val buttonSort = z0_2.G(R.id.button_sort, view) as MaterialButton?
                if (buttonSort != null) {
                    missingId = R.id.textView_form
                    val textViewForm = z0_2.G(R.id.textView_form, view) as TextView?
                    if (textViewForm != null) {
                        missingId = R.id.textView_rules
                        val textViewRules = z0_2.G(R.id.textView_rules, view) as TextView?
                        if (textViewRules != null) {
                            // The root is cast to ConstraintLayout, so changing the layout's root
                            // type would throw ClassCastException here.
                            return AdBinding(
                                view as ConstraintLayout,
                                bannerAdView,
                                buttonSettings,
                                buttonSort,
                                textViewForm,
                                textViewRules
                            )
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
