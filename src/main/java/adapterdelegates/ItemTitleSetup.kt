/*
 * Runs one-time setup on a TitleItem row. It replaces only the top padding, centres the text
 * horizontally at size 13, then registers ItemTitleBinder to fill in the text.
 */
package adapterdelegates

import android.view.Gravity
import app.ui.binding.ItemLabelBinding
import app.ui.search.items.SearchItem
import app.util.dpToPxInt
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

object ItemTitleSetup : Function1<AdapterDelegateViewBindingViewHolder<SearchItem.TitleItem, ItemLabelBinding>, Unit> {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<SearchItem.TitleItem, ItemLabelBinding>) {
        val binding = holder.binding

        // The other three sides are read back from the root, so only the top padding changes, to
        // the value of 50.dpToPxInt().
        binding.root.setPadding(
            binding.root.paddingLeft,
            50.dpToPxInt(),
            binding.root.paddingRight,
            binding.root.paddingBottom
        )

        binding.textView.gravity = Gravity.CENTER_HORIZONTAL
        // The float overload of setTextSize takes scaled pixels.
        binding.textView.textSize = 13f

        holder.bind(ItemTitleBinder(holder))
    }
}
