/*
 * Inflates the ban row layout and binds its children into an ItemBanBinding. Each required child
 * is looked up under the root in a fixed order, and a null result leaves the run block with null
 * while missingId still holds the id that failed. A null binding becomes a NullPointerException
 * naming that resource, so a layout without one of these children fails at inflation rather than
 * later.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.ItemBanBinding
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R

/**
 * Inflates with attachToRoot false so the row stays detached from the parent.
 */
val BanItemBindingFactory =
    { layoutInflater: LayoutInflater, parent: ViewGroup ->
        val view = layoutInflater.inflate(
            R.layout.item_ban,
            parent,
            false
        )
        // Required children are looked up in order; the first missing one is reported.
        var missingId = R.id.button_details
        val binding = run {
            val buttonDetails = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_details)
                ?: return@run null
            // missingId must be advanced before each lookup, or a later failure would report the
            // previous id.
            missingId = R.id.textView_comments
            val textViewComments = ViewBindings.findChildViewById<TextView>(view, R.id.textView_comments)
                ?: return@run null
            missingId = R.id.textView_created_at
            val textViewCreatedAt = ViewBindings.findChildViewById<TextView>(view, R.id.textView_created_at)
                ?: return@run null
            missingId = R.id.textView_expired_at
            val textViewExpiredAt = ViewBindings.findChildViewById<TextView>(view, R.id.textView_expired_at)
                ?: return@run null
            missingId = R.id.textView_reason
            val textViewReason = ViewBindings.findChildViewById<TextView>(view, R.id.textView_reason)
                ?: return@run null
            missingId = R.id.textView_status
            val textViewStatus = ViewBindings.findChildViewById<TextView>(view, R.id.textView_status)
                ?: return@run null
            missingId = R.id.view5
            // view5 is only checked for presence and is not kept in the binding.
            ViewBindings.findChildViewById<View>(view, R.id.view5) ?: return@run null
            // The root is cast to ConstraintLayout, so a layout with another root type throws
            // ClassCastException here.
            ItemBanBinding(
                view as ConstraintLayout,
                buttonDetails,
                textViewComments,
                textViewCreatedAt,
                textViewExpiredAt,
                textViewReason,
                textViewStatus
            )
        }
        binding ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }
