package notification.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.NotificationItemBinding
import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import ru.mangalib.lite.R

/**
 * Builds NotificationItemBinding by hand. Each required child is looked up in turn, and the first
 * one missing aborts inflation.
 */
val NotificationItemInflater = inflate@{ inflater: LayoutInflater, parent: ViewGroup ->
    val view = inflater.inflate(R.layout.item_notification, parent, false)
    // Tracks the id being looked up so a missing child view can be reported
    var id = R.id.button_delete
    // A null result ends the chain. A view of another type throws ClassCastException at the cast.
    val buttonDelete = ViewBindings.findChildViewById<View>(view, R.id.button_delete) as MaterialButton?
    if (buttonDelete != null) {
        id = R.id.button_read
        val buttonRead = ViewBindings.findChildViewById<View>(view, R.id.button_read) as MaterialButton?
        if (buttonRead != null) {
            id = R.id.cardView
            val cardView = ViewBindings.findChildViewById<View>(view, R.id.cardView) as MaterialCardView?
            if (cardView != null) {
                id = R.id.imageView
                val imageView = ViewBindings.findChildViewById<View>(view, R.id.imageView) as ShapeableImageView?
                if (imageView != null) {
                    id = R.id.textView_content
                    val textContent = ViewBindings.findChildViewById<View>(view, R.id.textView_content) as TextView?
                    if (textContent != null) {
                        id = R.id.textView_date
                        val textDate = ViewBindings.findChildViewById<View>(view, R.id.textView_date) as TextView?
                        if (textDate != null) {
                            id = R.id.textView_title
                            val textTitle = ViewBindings.findChildViewById<View>(view, R.id.textView_title) as TextView?
                            if (textTitle != null) {
                                // The layout root must be a ConstraintLayout, or this cast throws.
                                return@inflate NotificationItemBinding(view as ConstraintLayout, buttonDelete, buttonRead, cardView,
                                    imageView, textContent, textDate, textTitle)
                            }
                        }
                    }
                }
            }
        }
    }
    // id still holds the failed lookup, so the message names that view. For example, a missing
    // card reports R.id.cardView.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
}
