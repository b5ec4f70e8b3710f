/*
 * Sets up a loading row's holder by wrapping its height to its content, adding bottom padding and
 * a themed background, and then registering ProgressPaddingUpdater as its bind callback.
 */
package app.reader.comments

import android.view.ViewGroup
import app.ui.binding.LoadingItemBinding
import app.reader.adapter.ReaderItem
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.mangalib.lite.R

object ItemLayoutBinder : Function1<AdapterDelegateViewBindingViewHolder<ReaderItem.ToggleItem, LoadingItemBinding>, Unit> {
    override fun invoke(binding: AdapterDelegateViewBindingViewHolder<ReaderItem.ToggleItem, LoadingItemBinding>) {
        val b = binding.binding
        val root = b.root
        val adLP = root.layoutParams as ViewGroup.LayoutParams
        adLP.height = ViewGroup.LayoutParams.WRAP_CONTENT
        root.layoutParams = adLP
        b.root.apply {
            // Only the bottom padding changes, to 52 dp; left, top and right keep their values.
            val padding = dpToPxInt(52)
            setPadding(paddingLeft, paddingTop, paddingRight, padding)
            setBackgroundColor(binding.context.resolveThemeAttr(R.attr.colorForeground))
        }
        // The updater reads the item on each bind, so the padding follows isEnabled.
        binding.bind(ProgressPaddingUpdater(binding))
    }
}
