package app.ui.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import app.ui.binding.ItemBookmarkBinding
import ru.mangalib.lite.R
import ru.mangalib.lite.R.id as ViewIds

/**
 * Binds item_bookmark; every listed child is required, and a lookup yielding null stops the build.
 */
object BookmarkBindingInflater : Function2<LayoutInflater, ViewGroup, ItemBookmarkBinding> {
    override fun invoke(layoutInflater: LayoutInflater, parentView: ViewGroup): ItemBookmarkBinding {
        // Inflated without attaching to the parent; the recycler view adds the view itself.
        val view: View = layoutInflater.inflate(R.layout.item_bookmark, parentView, false)
        // Id of the child looked up last, reported if it is missing
        var missingId = ViewIds.button_edit
        // Lookups run in a fixed order, and each runs only after the one before succeeded.
        val buttonEdit = ViewBindings.findChildViewById<View>(view, ViewIds.button_edit) as MaterialButton?
        if (buttonEdit != null) {
            missingId = ViewIds.imageView
            val imageView = ViewBindings.findChildViewById<View>(view, ViewIds.imageView) as ShapeableImageView?
            if (imageView != null) {
                missingId = ViewIds.linearLayout_lastItem
                val linearLayoutLastItem = ViewBindings.findChildViewById<View>(view, ViewIds.linearLayout_lastItem) as LinearLayout?
                if (linearLayoutLastItem != null) {
                    missingId = ViewIds.textView_badge
                    val textViewBadge = ViewBindings.findChildViewById<View>(view, ViewIds.textView_badge) as TextView?
                    if (textViewBadge != null) {
                        missingId = ViewIds.textView_lastItem
                        val textViewLastItem = ViewBindings.findChildViewById<View>(view, ViewIds.textView_lastItem) as TextView?
                        if (textViewLastItem != null) {
                            missingId = ViewIds.textView_progress
                            val textViewProgress = ViewBindings.findChildViewById<View>(view, ViewIds.textView_progress) as TextView?
                            if (textViewProgress != null) {
                                missingId = ViewIds.textView_rating
                                val textViewRating = ViewBindings.findChildViewById<View>(view, ViewIds.textView_rating) as TextView?
                                if (textViewRating != null) {
                                    missingId = ViewIds.textView_title
                                    val textViewTitle = ViewBindings.findChildViewById<View>(view, ViewIds.textView_title) as TextView?
                                    if (textViewTitle != null) {
                                        // The root of item_bookmark must be a ConstraintLayout, or
                                        // this cast throws ClassCastException.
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
        // Lookups stop at the first null, so only that id is named, e.g. textView_badge when it
        // alone is absent.
        val resourceName = view.resources.getResourceName(missingId)
        // A missing child throws rather than returning a partial binding.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
