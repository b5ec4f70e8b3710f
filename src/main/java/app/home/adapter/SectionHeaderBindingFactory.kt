/*
 * Inflates the section header layout without attaching it and builds a SectionHeaderBinding from
 * its more image and its title. If a view is missing, it throws a NullPointerException naming the
 * first view id not found.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.SectionHeaderBinding
import ru.mangalib.lite.R

object SectionHeaderBindingFactory : (LayoutInflater, ViewGroup) -> SectionHeaderBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): SectionHeaderBinding {
        val view = layoutInflater.inflate(R.layout.item_section_header, parent, false)

        // Tracks the id of the first required view that could not be found.
        var missingId = R.id.imageView_more
        val imageMore = view.findViewById<ImageView>(R.id.imageView_more)
        if (imageMore != null) {
            // missingId is advanced before each lookup, so a failure names the view just searched
            // for; for example, a missing title reports textView_title.
            missingId = R.id.textView_title
            val textViewTitle = view.findViewById<TextView>(R.id.textView_title)
            if (textViewTitle != null) {
                // The root is cast to LinearLayout, so a layout with another root type throws
                // ClassCastException here.
                return SectionHeaderBinding(
                    root = view as LinearLayout,
                    imageMore = imageMore,
                    textViewTitle = textViewTitle,
                )
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
