/*
 * Binds a header item into its row: the padding depends on the item's count, the image is hidden
 * and the title is shown at 15sp.
 */
package app.sort

import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import app.ui.binding.ItemHeaderBinding
import app.util.dpToPxInt
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal object DelegateRegistrar : (AdapterDelegateViewBindingViewHolder<DownloadItem.HeaderItem, ItemHeaderBinding>) -> Unit {
    override fun invoke(scope: AdapterDelegateViewBindingViewHolder<DownloadItem.HeaderItem, ItemHeaderBinding>) {
        scope.bind { itemModels ->
            val binding = scope.binding
            with(binding.root) {
                // The top gap grows with a non-zero count: count 3 gives 22dp on top, count 0
                // gives 10dp; the sides and bottom stay fixed.
                updatePadding(
                    left = 12.dpToPxInt,
                    right = 12.dpToPxInt,
                    top = (if (scope.item.count > 0) 22 else 10).dpToPxInt,
                    bottom = 5.dpToPxInt,
                )
            }
            // Hidden on every bind, so a recycled header view never shows an image.
            with(binding.imageView) {
                isVisible = false
            }
            val title = scope.item.title
            with(binding.textView) {
                text = title
                textSize = 15f
            }
        }
    }
}
