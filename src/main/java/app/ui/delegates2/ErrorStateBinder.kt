/*
 * Fills the error row from its Spinner item on each call. technicalWorks picks the title and
 * subtitle strings and shows the image instead of the retry button. visible shows the downloads
 * button, and expanded hides the linear layout.
 */
package app.ui.delegates2

import a9.a_2
import android.content.res.ColorStateList
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.catalog.item.CatalogItem
import app.ui.binding.ErrorItemBinding
import app.util.ThemeUtils
import ru.mangalib.lite.R

class ErrorStateBinder constructor(
    private val holder: a_2<CatalogItem.Spinner, ErrorItemBinding>
) : (List<*>) -> Unit {

    /**
     * payloads is never read, so every call redraws the whole row.
     */
    override fun invoke(payloads: List<*>) {
        holder.binding.run {
            titleText.text =
                holder.context.getString(if (holder.item.technicalWorks) R.string.technical_works else R.string.something_went_wrong)

            subtitleText.text =
                holder.context.getString(if (holder.item.technicalWorks) R.string.it_will_take_some_time else R.string.an_error_has_occurred_when_loading)

            imageView.isVisible = holder.item.technicalWorks
            buttonRetry.isVisible = !holder.item.technicalWorks
            // Both button tints take a theme color with alpha 30 of 255, which gives a faint wash
            // of that color.
            buttonRetry.backgroundTintList =
                ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(
                    holder.context, R.attr.colorPrimaryVariant
                )).withAlpha(30)

            buttonDownloads.isVisible = holder.item.visible
            buttonDownloads.backgroundTintList =
                ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(
                    holder.context, R.attr.blue
                )).withAlpha(30)

            // This matches ExpandToggleListener, which flips expanded and this view together on
            // click.
            linearLayout.isGone = holder.item.expanded

        }
    }

}
