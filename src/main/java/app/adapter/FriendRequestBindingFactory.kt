/*
 * Builds a FriendRequestBinding by hand. It inflates the friend item layout, looks up each
 * required child by id and wraps them together with the root view. If any child is missing, it
 * throws NullPointerException naming that id's resource name. A layout that does not match
 * therefore fails when the row is created, not when it is bound.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.FriendRequestBinding
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R

object FriendRequestBindingFactory : (LayoutInflater, ViewGroup) -> FriendRequestBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): FriendRequestBinding {
        // attachToRoot is false, so the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        val view = inflater.inflate(R.layout.item_friend, parent, false)
        val buttonAccept = view.findViewById<MaterialButton>(R.id.button_accept)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.button_accept)}"
            )
        val buttonDelete = view.findViewById<MaterialButton>(R.id.button_delete)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.button_delete)}"
            )
        val imageView = view.findViewById<ImageView>(R.id.imageView)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.imageView)}"
            )
        // linearLayout9 is only checked for presence; it is not kept in the binding.
        view.findViewById<LinearLayout>(R.id.linearLayout9)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.linearLayout9)}"
            )
        val textViewDate = view.findViewById<TextView>(R.id.textView_date)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.textView_date)}"
            )
        val textViewName = view.findViewById<TextView>(R.id.textView_name)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.textView_name)}"
            )
        // The cast requires the layout's top view to be a FrameLayout; any other root throws
        // ClassCastException.
        return FriendRequestBinding(
            view as FrameLayout,
            buttonAccept,
            buttonDelete,
            imageView,
            textViewDate,
            textViewName,
        )
    }
}
