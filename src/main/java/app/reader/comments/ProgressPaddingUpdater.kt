/*
 * Acts as the bind callback for a loading row and sets its progress bar's top padding from the
 * bound ToggleItem, keeping the other three paddings.
 */
package app.reader.comments

import app.ui.binding.LoadingItemBinding
import app.reader.adapter.ReaderItem
import app.util.dpToPxInt
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class ProgressPaddingUpdater(
        private val binding: AdapterDelegateViewBindingViewHolder<ReaderItem.ToggleItem, LoadingItemBinding>
) : Function1<List<Any>, Unit> {

    override fun invoke(payloads: List<Any>) {
        val b = binding.binding
        val progressBar = b.progressBar
        // Enabled items get 56 dp and disabled ones get 38 dp.
        val paddingTop = dpToPxInt(if (binding.item.isEnabled) 56 else 38)
        progressBar.setPadding(progressBar.paddingLeft, paddingTop, progressBar.paddingRight, progressBar.paddingBottom)
    }

}
