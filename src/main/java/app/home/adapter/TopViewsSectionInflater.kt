package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.android.material.button.MaterialButton

import ru.zenvavo.ui.widgets.TopViewsSectionView
import ru.mangalib.lite.R

import app.ui.binding.TopViewsSectionBinding

object TopViewsSectionInflater : (LayoutInflater, ViewGroup) -> TopViewsSectionBinding {

    override operator fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): TopViewsSectionBinding {
        // attachToRoot is false. The new view is returned, not added to parent.
        val view = layoutInflater.inflate(R.layout.item_top_views_section, parent, false)
        // Tracks the view being looked up so a missing one can be reported by name.
        var id = R.id.button_filter
        // Look-ups nest in order and id advances before each, so the exception names the first
        // view not found.
        val buttonFilter = ViewBindings.findChildViewById<View>(view, R.id.button_filter) as MaterialButton?
        if (buttonFilter != null) {
            id = R.id.button_more
            val buttonMore = ViewBindings.findChildViewById<View>(view, R.id.button_more) as MaterialButton?
            if (buttonMore != null) {
                id = R.id.layout_header
                val layoutHeader = ViewBindings.findChildViewById<View>(view, R.id.layout_header) as ConstraintLayout?
                if (layoutHeader != null) {
                    id = R.id.section_view
                    val sectionView = ViewBindings.findChildViewById<View>(view, R.id.section_view) as TopViewsSectionView?
                    if (sectionView != null) {
                        id = R.id.textView_title
                        // The title is required but not kept in the binding.
                        if (ViewBindings.findChildViewById<View>(view, R.id.textView_title) as TextView? != null) {
                            // The root must be a LinearLayout, or the cast throws.
                            return TopViewsSectionBinding(view as LinearLayout, buttonFilter, buttonMore, layoutHeader, sectionView)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        // The resource name comes from the id last tried.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
