/*
 * Fills the error row from two flags: technicalWorks picks between the technical-works and generic
 * error texts and between showing the image or the retry button, while expanded hides the linear
 * layout. The payload list is ignored, so every bind rewrites all fields.
 */
package app.home.adapter

import android.content.res.ColorStateList
import androidx.core.view.isVisible
import app.ui.binding.ErrorItemBinding
import app.util.resolveThemeAttr
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.items.HomeItem
import ru.mangalib.lite.R

/**
 * Shows the technical-works or error texts and sets the visibility and tint of the
 * image, the buttons and the linear layout.
 */
class ErrorStateBinder(
    private val holder: AdapterDelegateViewBindingViewHolder<HomeItem.LoadingItem, ErrorItemBinding>,
) : (List<Any>) -> Unit {
    override fun invoke(list: List<Any>): Unit = with(holder.binding) {
        val loading = holder.item
        titleText.text = holder.context.getString(
            if (loading.technicalWorks) R.string.technical_works else R.string.something_went_wrong
        )
        subtitleText.text = holder.context.getString(
            if (loading.technicalWorks) R.string.it_will_take_some_time else R.string.an_error_has_occurred_when_loading
        )
        // The image and the retry button are mutually exclusive: true shows only the image, false
        // shows only the retry button.
        imageView.isVisible = loading.technicalWorks
        buttonRetry.isVisible = !loading.technicalWorks
        // Alpha 30 of 255 keeps both button tints faint, about 12 percent opacity of the theme
        // color.
        buttonRetry.backgroundTintList = ColorStateList.valueOf(
            resolveThemeAttr(holder.context, R.attr.colorPrimaryVariant)
        ).withAlpha(30)
        buttonDownloads.backgroundTintList = ColorStateList.valueOf(
            resolveThemeAttr(holder.context, R.attr.blue)
        ).withAlpha(30)
        linearLayout.isVisible = !loading.expanded
    }
}
