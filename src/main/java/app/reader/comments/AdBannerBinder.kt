/*
 * Binds a ReaderItem.DateItem row that shows a banner ad. It builds a plain ad request, then sizes
 * and loads the banner, styles the root, and wires four views to the same onRulesClick callback
 * through different listener wrappers. Every call of invoke repeats the whole setup, so each bind
 * starts a new ad load.
 */
package app.reader.comments

import android.content.res.ColorStateList
import app.adapter.AdapterDelegateScope
import clicks.ActionClickListener
import com.yandex.mobile.ads.common.AdRequest
import app.ui.comments.ClickHandler
import app.ui.binding.AdBinding
import reader.comments.ClickListener
import app.reader.adapter.ReaderItem
import ru.mangalib.lite.R
import app.client.SettingsStore
import app.util.animateOnTouch
import app.util.dpToPxInt
import app.util.resolveThemeAttr

class AdBannerBinder(
    private val resourceProvider: SettingsStore,
    private val onRulesClick: ClickListener
) : (@JvmSuppressWildcards AdapterDelegateScope<ReaderItem.DateItem, AdBinding>) -> Unit {

    override fun invoke(scope: AdapterDelegateScope<ReaderItem.DateItem, AdBinding>) {
        val adRequest = AdRequest.Builder().build()

        scope.binding.adView.apply {
            setAdUnitId("YOUR_AD_UNIT_ID")
            // The banner size is derived from the root's width in pixels as it is at bind time.
            setAdSize(BannerSizes.createBannerSize(scope.context, scope.binding.root.width, false))
            loadAd(adRequest)
        }

        with(scope.binding.root) {
            setBackgroundColor(scope.context.resolveThemeAttr(R.attr.colorForeground))

            val top = 4.dpToPxInt()
            val left = 4.dpToPxInt()
            val right = 4.dpToPxInt()

            // Only top, left and right are set to 4dp; the bottom keeps whatever padding the
            // layout already had.
            setPadding(left, top, right, paddingBottom)
        }

        with(scope.binding) {
            // Each of the four listeners wraps onRulesClick with a different integer argument (5,
            // 21, 3 and 29).
            val onclick = ClickHandler(scope, resourceProvider, onRulesClick, 5)
            headerView.setOnClickListener(onclick)
            actionView.setOnClickListener(app.ui.dispatch.ClickDispatcher(21, onRulesClick))
            actionButton.setOnClickListener(DelegateClickListener(onRulesClick, scope, 3))

            val onclick2 = ActionClickListener(29, onRulesClick)
            val button = textViewRules
            button.setOnClickListener(onclick2)
            // Tints the button with the theme text color at alpha 20 of 255, about 8% opacity.
            button.backgroundTintList =
                ColorStateList.valueOf(scope.context.resolveThemeAttr(R.attr.textColor)).withAlpha(20)
            button.animateOnTouch(0.96f)
        }
        // Re-reads the sort label on every bind.
        scope.bind(SortLabelObserver(scope, resourceProvider))
    }
}
