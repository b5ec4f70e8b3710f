/*
 * Builds an ItemFilterTitleBinding by hand by inflating the title row layout and finding its
 * button and text view.
 */
package filter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.ItemFilterTitleBinding
import com.google.android.material.button.MaterialButton

object FilterTitleInflater : (LayoutInflater, ViewGroup) -> ItemFilterTitleBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ItemFilterTitleBinding {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = layoutInflater.inflate(ru.mangalib.lite.R.layout.item_filter_title, parent, false)
        // A missing view throws NullPointerException naming the absent resource ID instead of
        // returning a half-filled binding.
        val button = view.findViewById<MaterialButton>(ru.mangalib.lite.R.id.button)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(ru.mangalib.lite.R.id.button)))
        val textView = view.findViewById<TextView>(ru.mangalib.lite.R.id.textView)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(ru.mangalib.lite.R.id.textView)))
        // The root must be a LinearLayout, or the cast throws.
        return ItemFilterTitleBinding(view as LinearLayout, button, textView)
    }
}
