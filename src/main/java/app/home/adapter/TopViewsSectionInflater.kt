/*
 * Inflates the top-views section layout without attaching it to the parent, then builds its
 * binding by hand. It checks five ids in a fixed order, each through z0_2.G on the inflated view.
 * The first lookup that returns null stops the checks and throws a NullPointerException naming
 * that id's resource. The title text view must be present, but it is not kept in the binding.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.button.MaterialButton

import ru.zenvavo.ui.widgets.TopViewsSectionView
import ru.mangalib.lite.R

import app.ui.binding.TopViewsSectionBinding

object TopViewsSectionInflater : (LayoutInflater, ViewGroup) -> TopViewsSectionBinding {

    override operator fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): TopViewsSectionBinding {
        val view = layoutInflater.inflate(R.layout.item_top_views_section, parent, false)
        // Tracks the view being looked up so a missing one can be reported by name.
        var id = R.id.button_filter
        // Each result is cast to its expected widget type, so a view of another type throws
        // ClassCastException instead of being reported as missing.
        val buttonFilter = z0_2.G(R.id.button_filter, view) as MaterialButton?
        if (buttonFilter != null) {
            id = R.id.button_more
            val buttonMore = z0_2.G(R.id.button_more, view) as MaterialButton?
            if (buttonMore != null) {
                id = R.id.layout_header
                val layoutHeader = z0_2.G(R.id.layout_header, view) as ConstraintLayout?
                if (layoutHeader != null) {
                    id = R.id.section_view
                    val sectionView = z0_2.G(R.id.section_view, view) as TopViewsSectionView?
                    if (sectionView != null) {
                        id = R.id.textView_title
                        if (z0_2.G(R.id.textView_title, view) as TextView? != null) {
                            // The layout's root must be a LinearLayout, or this cast throws.
                            return TopViewsSectionBinding(view as LinearLayout, buttonFilter, buttonMore, layoutHeader, sectionView)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
