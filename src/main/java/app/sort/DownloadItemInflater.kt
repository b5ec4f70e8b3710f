/*
 * Inflates the download row layout and builds its binding by looking up each required child in a
 * fixed order. Before each lookup, the id about to be searched is stored, so when a lookup comes
 * back null the code falls out of the nested ifs still holding the id that failed. The exception
 * then names that id. The media-row delegate uses this as its inflater, so it runs once for each
 * view holder created.
 */
package app.sort

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.DownloadItemBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import ru.mangalib.lite.R

internal object DownloadItemInflater : (LayoutInflater, ViewGroup) -> DownloadItemBinding {
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup): DownloadItemBinding {
        // Not attached to the parent; the RecyclerView adds the row itself.
        val view = layoutInflater.inflate(R.layout.item_download, viewGroup, false)
        // id of the child looked up last, reported when it is missing
        var id = R.id.button_cancel
        // Each lookup runs only if the previous one succeeded, so at most one missing child is
        // reported, whichever comes first in this order.
        val buttonCancel = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_cancel)
        if (buttonCancel != null) {
            id = R.id.button_drag
            val buttonDrag = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_drag)
            if (buttonDrag != null) {
                id = R.id.button_options
                val buttonOptions = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_options)
                if (buttonOptions != null) {
                    id = R.id.imageView
                    val imageView = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.imageView)
                    if (imageView != null) {
                        id = R.id.imageView_error
                        val imageViewError = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView_error)
                        if (imageViewError != null) {
                            // Cast without a check: a layout whose root is not a ConstraintLayout
                            // throws ClassCastException here instead of the missing-view error.
                            val root = view as ConstraintLayout
                            id = R.id.linearLayout6
                            // Only checked for presence; this child is not stored in the binding.
                            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout6) != null) {
                                id = R.id.linearProgressBar
                                val progressBar =
                                    ViewBindings.findChildViewById<LinearProgressIndicator>(view, R.id.linearProgressBar)
                                if (progressBar != null) {
                                    id = R.id.materialCardView
                                    // Like linearLayout6, the card is required to exist but is
                                    // left out of the binding.
                                    if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.materialCardView) != null) {
                                        id = R.id.textView_age_restriction
                                        val textViewAgeRestriction =
                                            ViewBindings.findChildViewById<TextView>(view, R.id.textView_age_restriction)
                                        if (textViewAgeRestriction != null) {
                                            id = R.id.textView_subtitle
                                            val textViewSubtitle =
                                                ViewBindings.findChildViewById<TextView>(view, R.id.textView_subtitle)
                                            if (textViewSubtitle != null) {
                                                id = R.id.textView_subtitle2
                                                val textViewSubtitle2 =
                                                    ViewBindings.findChildViewById<TextView>(view, R.id.textView_subtitle2)
                                                if (textViewSubtitle2 != null) {
                                                    id = R.id.textView_title
                                                    val textViewTitle =
                                                        ViewBindings.findChildViewById<TextView>(view, R.id.textView_title)
                                                    if (textViewTitle != null) {
                                                        id = R.id.view_divider
                                                        val viewDivider =
                                                            ViewBindings.findChildViewById<View>(view, R.id.view_divider)
                                                        if (viewDivider != null) {
                                                            // The argument order must match the binding's
                                                            // constructor: root, the three buttons, both images,
                                                            // progress bar, then the four text views and the
                                                            // divider.
                                                            return DownloadItemBinding(
                                                                root, buttonCancel, buttonDrag, buttonOptions, imageView,
                                                                imageViewError, progressBar, textViewAgeRestriction,
                                                                textViewSubtitle, textViewSubtitle2, textViewTitle,
                                                                viewDivider
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. Example: if button_drag is missing, id was
        // already set to button_drag, so the message names it.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
