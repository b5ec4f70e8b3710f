/*
 * Inflates the notification row layout without attaching it to the parent and builds a
 * NotificationItemBinding from its root and seven child views. The children are resolved one at a
 * time in a nested chain, and the first one that comes back null ends the chain so that its id is
 * reported in the exception.
 */
package notification.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.NotificationItemBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import ru.mangalib.lite.R

val NotificationItemInflater = inflate@{ inflater: LayoutInflater, parent: ViewGroup ->
    val view = inflater.inflate(R.layout.item_notification, parent, false)
    // Tracks the id being looked up so a missing child view can be reported
    var id = R.id.button_delete
    // Each result is cast to a nullable type, so a null falls through to the throw below instead
    // of failing in the cast.
    val buttonDelete = z0_2.G(R.id.button_delete, view) as MaterialButton?
    if (buttonDelete != null) {
        id = R.id.button_read
        val buttonRead = z0_2.G(R.id.button_read, view) as MaterialButton?
        if (buttonRead != null) {
            id = R.id.cardView
            val cardView = z0_2.G(R.id.cardView, view) as MaterialCardView?
            if (cardView != null) {
                id = R.id.imageView
                val imageView = z0_2.G(R.id.imageView, view) as ShapeableImageView?
                if (imageView != null) {
                    id = R.id.textView_content
                    val textContent = z0_2.G(R.id.textView_content, view) as TextView?
                    if (textContent != null) {
                        id = R.id.textView_date
                        val textDate = z0_2.G(R.id.textView_date, view) as TextView?
                        if (textDate != null) {
                            id = R.id.textView_title
                            val textTitle = z0_2.G(R.id.textView_title, view) as TextView?
                            if (textTitle != null) {
                                // The root must be a ConstraintLayout or this cast throws, and the
                                // arguments must follow the binding constructor's order.
                                return@inflate NotificationItemBinding(view as ConstraintLayout, buttonDelete, buttonRead, cardView,
                                    imageView, textContent, textDate, textTitle)
                            }
                        }
                    }
                }
            }
        }
    }
    // For example, if the read button is absent, id still holds R.id.button_read, so the message
    // names that resource in package:type/entry form.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
}
