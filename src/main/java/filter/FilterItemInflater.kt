/*
 * Builds an ItemFilterItemListBinding by hand by inflating the group row layout and finding its
 * title and count text views.
 */
package filter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.ui.binding.ItemFilterItemListBinding
import com.google.android.material.card.MaterialCardView

object FilterItemInflater : (LayoutInflater, ViewGroup) -> ItemFilterItemListBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ItemFilterItemListBinding {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = layoutInflater.inflate(ru.mangalib.lite.R.layout.item_filter_item_list, parent, false)
        // A missing view throws NullPointerException naming the absent resource ID instead of
        // returning a half-filled binding.
        val textViewCount = view.findViewById<TextView>(ru.mangalib.lite.R.id.textView_count)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(ru.mangalib.lite.R.id.textView_count)))
        val textViewTitle = view.findViewById<TextView>(ru.mangalib.lite.R.id.textView_title)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(ru.mangalib.lite.R.id.textView_title)))
        // The root must be a MaterialCardView, or the cast throws.
        return ItemFilterItemListBinding(view as MaterialCardView, textViewCount, textViewTitle)
    }
}
