/*
 * Fills an error row of the notification list from its ExpandableItem: technicalWorks picks the
 * title, subtitle and whether the image or the retry button shows, and expanded hides the inner
 * layout. ErrorDelegateSetup registers it as the bind block, and it ignores the payload list, so
 * full and partial rebinds do the same work.
 */
package notification.ui

import android.content.res.ColorStateList
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import app.ui.binding.ErrorItemBinding
import app.util.resolveThemeAttr
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.mangalib.lite.R

class ErrorBinder(private val holder: AdapterDelegateViewBindingViewHolder<NotificationItem.ExpandableItem, ErrorItemBinding>) : (List<Any?>) -> Unit {
    override fun invoke(it: List<Any?>) {
        val binding = holder.binding
        // Only the bottom padding is reset on each bind; the other sides keep their layout values.
        binding.root.updatePadding(bottom = 0)
        val context = holder.context
        binding.titleText.text = context.getString(if (holder.item.technicalWorks) R.string.technical_works else R.string.something_went_wrong)
        binding.subtitleText.text = context.getString(if (holder.item.technicalWorks) R.string.it_will_take_some_time else R.string.an_error_has_occurred_when_loading)
        binding.imageView.isVisible = holder.item.technicalWorks
        binding.buttonRetry.isVisible = holder.item.technicalWorks.not()
        // withAlpha(30) keeps the theme colour at alpha 30 of 255, about 12% opacity.
        binding.buttonRetry.backgroundTintList = ColorStateList.valueOf(context.resolveThemeAttr(R.attr.colorPrimaryVariant)).withAlpha(30)
        binding.buttonDownloads.isGone = true
        binding.linearLayout.isGone = holder.item.expanded
    }
}
