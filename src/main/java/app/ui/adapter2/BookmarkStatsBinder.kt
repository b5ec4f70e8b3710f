/*
 * Inflates the bookmark-stats row and builds a BookmarkStatsBinding from its child views. Six ids
 * are checked in a fixed order; the first whose result is null is the one reported, by resource
 * name, in a NullPointerException.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.BookmarkStatsBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import ru.mangalib.lite.R

object BookmarkStatsBinder : Function2<LayoutInflater, ViewGroup, BookmarkStatsBinding> {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup,
    ): BookmarkStatsBinding {
        // The parent supplies layout params only; the view is not attached here.
        val view = p1.inflate(R.layout.item_bookmark_stats, p2, false)
        // Holds the id of the view being looked up, reported if it is missing.
        var missingId = R.id.layout_counts
        val layoutCounts = z0_2.G(R.id.layout_counts, view) as LinearLayout?
        if (layoutCounts != null) {
            missingId = R.id.layout_label
            val layoutLabel = z0_2.G(R.id.layout_label, view) as LinearLayout?
            if (layoutLabel != null) {
                missingId = R.id.layout_percent
                val layoutPercent = z0_2.G(R.id.layout_percent, view) as LinearLayout?
                if (layoutPercent != null) {
                    missingId = R.id.layout_progress
                    val layoutProgress = z0_2.G(R.id.layout_progress, view) as LinearLayout?
                    if (layoutProgress != null) {
                        missingId = R.id.layout_stats
                        // layout_stats must be present but is not stored in the binding.
                        if ((z0_2.G(R.id.layout_stats, view) as LinearLayout?) != null) {
                            missingId = R.id.textView_title
                            val textViewTitle = z0_2.G(R.id.textView_title, view) as TextView?
                            if (textViewTitle != null) {
                                // The root is cast to LinearLayout, so the layout's root must be
                                // one.
                                return BookmarkStatsBinding(
                                    view as LinearLayout,
                                    layoutCounts,
                                    layoutLabel,
                                    layoutPercent,
                                    layoutProgress,
                                    textViewTitle,
                                )
                            }
                        }
                    }
                }
            }
        }
        // Example: if layout_counts and layout_label are found but layout_percent is null,
        // missingId holds layout_percent here and its full package:id/name form goes into the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
