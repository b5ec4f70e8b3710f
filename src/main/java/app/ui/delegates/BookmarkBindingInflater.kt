/*
 * Inflates the item_bookmark layout and builds an ItemBookmarkBinding from its eight required
 * children. The ids are taken in a fixed order, and each result must be non-null before the next
 * id is tried. The first null stops the chain, and the method throws a NullPointerException naming
 * that id. No partial binding is ever returned.
 */
package app.ui.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.internal.measurement.z0_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import app.ui.binding.ItemBookmarkBinding
import ru.mangalib.lite.R
import ru.mangalib.lite.R.id as ViewIds

object BookmarkBindingInflater : Function2<LayoutInflater, ViewGroup, ItemBookmarkBinding> {
    override fun invoke(layoutInflater: LayoutInflater, parentView: ViewGroup): ItemBookmarkBinding {
        // Passing the parent with attachToRoot false resolves the XML layout params but leaves
        // attaching to the RecyclerView.
        val view: View = layoutInflater.inflate(R.layout.item_bookmark, parentView, false)
        // Id of the child looked up last, reported if it is missing
        var missingId = ViewIds.button_edit
        // missingId is updated before each step, so it always names the id that came back null.
        // For example, a null for textView_badge puts textView_badge in the message, and the later
        // ids are never tried.
        val buttonEdit = z0_2.G(ViewIds.button_edit, view) as MaterialButton?
        if (buttonEdit != null) {
            missingId = ViewIds.imageView
            val imageView = z0_2.G(ViewIds.imageView, view) as ShapeableImageView?
            if (imageView != null) {
                missingId = ViewIds.linearLayout_lastItem
                val linearLayoutLastItem = z0_2.G(ViewIds.linearLayout_lastItem, view) as LinearLayout?
                if (linearLayoutLastItem != null) {
                    missingId = ViewIds.textView_badge
                    val textViewBadge = z0_2.G(ViewIds.textView_badge, view) as TextView?
                    if (textViewBadge != null) {
                        missingId = ViewIds.textView_lastItem
                        val textViewLastItem = z0_2.G(ViewIds.textView_lastItem, view) as TextView?
                        if (textViewLastItem != null) {
                            missingId = ViewIds.textView_progress
                            val textViewProgress = z0_2.G(ViewIds.textView_progress, view) as TextView?
                            if (textViewProgress != null) {
                                missingId = ViewIds.textView_rating
                                val textViewRating = z0_2.G(ViewIds.textView_rating, view) as TextView?
                                if (textViewRating != null) {
                                    missingId = ViewIds.textView_title
                                    val textViewTitle = z0_2.G(ViewIds.textView_title, view) as TextView?
                                    if (textViewTitle != null) {
                                        // The root must be a ConstraintLayout. Any other root
                                        // fails here with a ClassCastException instead of the
                                        // NullPointerException below.
                                        return ItemBookmarkBinding(
                                            view as ConstraintLayout,
                                            buttonEdit,
                                            imageView,
                                            linearLayoutLastItem,
                                            textViewBadge,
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
            }
        }
        // getResourceName gives the package-qualified name, so the message shows the id by name,
        // not by number.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
