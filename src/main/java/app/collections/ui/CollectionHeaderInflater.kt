/*
 * Inflates the collection-header layout without attaching it to its parent and builds a
 * CollectionHeaderBinding from the root and its children. Each required view is searched for in
 * turn. A null at any step falls through to a single exception, so a partly filled binding is
 * never returned.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.CollectionHeaderBinding
import ru.zenvavo.ui.widgets.FormattingView
import ru.mangalib.lite.R

public object CollectionHeaderInflater : Function2<LayoutInflater,ViewGroup,CollectionHeaderBinding> {
    override fun invoke(parent: LayoutInflater, parent2: ViewGroup): CollectionHeaderBinding {
        val view = parent.inflate(R.layout.item_collection_header, parent2, false)
        // missingId is updated before each lookup, so it names the first absent view. If
        // textView_count is missing, the message names textView_count and the later IDs are never
        // searched.
        var missingId = R.id.formattingView_description
        val formattingView = view.findViewById<FormattingView>(missingId)
        if (formattingView != null) {
            // linearLayout8 must be present for the binding to be built.
            missingId = R.id.linearLayout8
            val linearLayout = view.findViewById<LinearLayout>(missingId)
            if (linearLayout != null) {
                missingId = R.id.textView
                val textView = view.findViewById<TextView>(missingId)
                if (textView != null) {
                    missingId = R.id.textView_count
                    val textViewCount = view.findViewById<TextView>(missingId)
                    if (textViewCount != null) {
                        missingId = R.id.textView_date
                        val textViewDate = view.findViewById<TextView>(missingId)
                        if (textViewDate != null) {
                            missingId = R.id.textView_views
                            val textViewViews = view.findViewById<TextView>(missingId)
                            if (textViewViews != null) {
                                // The root is cast to LinearLayout, so a layout with another root
                                // type fails here instead of returning.
                                val binding = CollectionHeaderBinding(
                                    view as LinearLayout,
                                    formattingView,
                                    textView,
                                    textViewCount,
                                    textViewDate,
                                    textViewViews
                                )
                                return binding
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(("Missing required view with ID: ") + view.getResources().getResourceName(missingId))
    }
}
