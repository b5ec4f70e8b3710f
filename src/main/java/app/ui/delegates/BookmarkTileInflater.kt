/*
 * Inflates the bookmark tile layout and wraps its six child views in a BookmarkTileBinding,
 * failing fast if any one is absent. The lookups run in a fixed order, each nested under the
 * previous success. missingId is set before each lookup, so the error names the first view that
 * came back null.
 */
package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.BookmarkTileBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import ru.zenvavo.ui.widgets.CoverImageView
import ru.mangalib.lite.R

object BookmarkTileInflater : (LayoutInflater, ViewGroup) -> BookmarkTileBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): BookmarkTileBinding {
        // attachToRoot is false, so the parent only supplies layout params and the view is
        // returned unattached.
        val view = inflater.inflate(R.layout.item_bookmark_tile, parent, false)
        // Id of the view being looked up, reported when it is missing
        var missingId = R.id.imageView
        // Each result is cast to a nullable type, so a null result goes on to the error path
        // instead of throwing a cast exception here.
        val imageView = z0_2.G(R.id.imageView, view) as CoverImageView?
        if (imageView != null) {
            missingId = R.id.imageView_edit
            val imageViewEdit = z0_2.G(R.id.imageView_edit, view) as ImageView?
            if (imageViewEdit != null) {
                missingId = R.id.textView_lastItem
                val textViewLastItem = z0_2.G(R.id.textView_lastItem, view) as TextView?
                if (textViewLastItem != null) {
                    missingId = R.id.textView_progress
                    val textViewProgress = z0_2.G(R.id.textView_progress, view) as TextView?
                    if (textViewProgress != null) {
                        missingId = R.id.textView_rating
                        val textViewRating = z0_2.G(R.id.textView_rating, view) as TextView?
                        if (textViewRating != null) {
                            missingId = R.id.textView_title
                            val textViewTitle = z0_2.G(R.id.textView_title, view) as TextView?
                            if (textViewTitle != null) {
                                // The root is cast to ConstraintLayout, so the layout's top view
                                // must be one.
                                return BookmarkTileBinding(
                                    view as ConstraintLayout,
                                    imageView,
                                    imageViewEdit,
                                    textViewLastItem,
                                    textViewProgress,
                                    textViewRating,
                                    textViewTitle
                                )
                            }
                        }
                    }
                }
            }
        }
        // Example: if the textView_progress lookup yields null, missingId still holds
        // R.id.textView_progress here, and the message carries its full resource name in
        // package:type/entry form.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
