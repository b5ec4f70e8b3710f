/*
 * Bind step for TopMarginItem rows. On every bind it sets the root's top margin to 36.dpToPxInt()
 * and ignores payloads.
 */
package adapterdelegates

import android.view.ViewGroup
import app.ui.binding.LoadingItemBinding
import app.ui.search.items.SearchItem
import app.util.dpToPxInt
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class TopMarginBinder(val holder: AdapterDelegateViewBindingViewHolder<SearchItem.TopMarginItem, LoadingItemBinding>)
    : Function1<List<Any?>, Unit> {
    override fun invoke(payloads: List<Any?>) {
        // The root must carry MarginLayoutParams, or this cast throws ClassCastException. The
        // params object is changed in place.
        val params = holder.binding.root.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = 36.dpToPxInt()
    }
}
