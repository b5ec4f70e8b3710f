/*
 * Inflates the comment row layout and collects its children into an ItemUserCommentBinding,
 * failing with an exception if any expected child is absent. Every lookup sits inside one run
 * block, and a null result leaves that block early. The id variable is updated just before each
 * lookup, so after an early exit it names the lookup that failed.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ItemUserCommentBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import ru.zenvavo.ui.widgets.NonScrollingTextView
import ru.mangalib.lite.R

/**
 * Inflated with the parent for layout params but not attached; the RecyclerView attaches the row
 * itself.
 */
internal val CommentItemBinder: (LayoutInflater, ViewGroup) -> ItemUserCommentBinding = binder@{ inflater, parent ->
    val view = inflater.inflate(R.layout.item_user_comment, parent, false)
    // Children are looked up in order; the id of the first missing one is reported
    var id = R.id.button_delete
    run {
        // Each result is cast to its expected widget type; null exits run, while a non-null view
        // of another type throws ClassCastException.
        val buttonDelete = z0_2.G(R.id.button_delete, view) as MaterialButton? ?: return@run
        id = R.id.button_expand
        val buttonExpand = z0_2.G(R.id.button_expand, view) as MaterialButton? ?: return@run
        id = R.id.button_report
        val buttonReport = z0_2.G(R.id.button_report, view) as MaterialButton? ?: return@run
        id = R.id.cardView_user
        val cardViewUser = z0_2.G(R.id.cardView_user, view) as MaterialCardView? ?: return@run
        id = R.id.constraintLayout
        // constraintLayout and linearLayout11 must be present but are not kept in the binding.
        z0_2.G(R.id.constraintLayout, view) as ConstraintLayout? ?: return@run
        id = R.id.frame_gradient
        val frameGradient = z0_2.G(R.id.frame_gradient, view) as FrameLayout? ?: return@run
        id = R.id.imageView
        val imageView = z0_2.G(R.id.imageView, view) as ImageView? ?: return@run
        // The inflated root itself must be a LinearLayout; it becomes the binding's root.
        val root = view as LinearLayout
        id = R.id.linearLayout11
        z0_2.G(R.id.linearLayout11, view) as LinearLayout? ?: return@run
        id = R.id.linearLayout_user
        val linearLayoutUser = z0_2.G(R.id.linearLayout_user, view) as LinearLayout? ?: return@run
        id = R.id.textView_comment
        val textViewComment = z0_2.G(R.id.textView_comment, view) as NonScrollingTextView? ?: return@run
        id = R.id.textView_date
        val textViewDate = z0_2.G(R.id.textView_date, view) as TextView? ?: return@run
        id = R.id.textView_relation
        val textViewRelation = z0_2.G(R.id.textView_relation, view) as TextView? ?: return@run
        id = R.id.textView_username
        val textViewUsername = z0_2.G(R.id.textView_username, view) as TextView? ?: return@run
        id = R.id.textView_votes
        val textViewVotes = z0_2.G(R.id.textView_votes, view) as TextView? ?: return@run
        // Reached only when every lookup succeeded; it returns from the whole lambda and skips the
        // throw below.
        return@binder ItemUserCommentBinding(
            root,
            buttonDelete,
            buttonExpand,
            buttonReport,
            cardViewUser,
            frameGradient,
            imageView,
            linearLayoutUser,
            textViewComment,
            textViewDate,
            textViewRelation,
            textViewUsername,
            textViewVotes
        )
    }
    // Reached only after an early exit. id still holds the failed lookup, e.g. textView_date when
    // every lookup before it succeeded.
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
