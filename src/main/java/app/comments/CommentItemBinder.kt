package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ItemUserCommentBinding
import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import ru.zenvavo.ui.widgets.NonScrollingTextView
import ru.mangalib.lite.R

/**
 * Builds the comment row by hand. It inflates without attaching because the RecyclerView attaches
 * rows itself.
 */
internal val CommentItemBinder: (LayoutInflater, ViewGroup) -> ItemUserCommentBinding = binder@{ inflater, parent ->
    val view = inflater.inflate(R.layout.item_user_comment, parent, false)
    // Children are looked up in order; the id of the first missing one is reported
    var id = R.id.button_delete
    // Any null lookup leaves this block early and falls through to the throw below.
    run {
        val buttonDelete = ViewBindings.findChildViewById<View>(view, R.id.button_delete) as MaterialButton? ?: return@run
        id = R.id.button_expand
        val buttonExpand = ViewBindings.findChildViewById<View>(view, R.id.button_expand) as MaterialButton? ?: return@run
        id = R.id.button_report
        val buttonReport = ViewBindings.findChildViewById<View>(view, R.id.button_report) as MaterialButton? ?: return@run
        id = R.id.cardView_user
        val cardViewUser = ViewBindings.findChildViewById<View>(view, R.id.cardView_user) as MaterialCardView? ?: return@run
        id = R.id.constraintLayout
        // Must exist even though the binding does not keep it.
        ViewBindings.findChildViewById<View>(view, R.id.constraintLayout) as ConstraintLayout? ?: return@run
        id = R.id.frame_gradient
        val frameGradient = ViewBindings.findChildViewById<View>(view, R.id.frame_gradient) as FrameLayout? ?: return@run
        id = R.id.imageView
        val imageView = ViewBindings.findChildViewById<View>(view, R.id.imageView) as ImageView? ?: return@run
        // The root must be a LinearLayout, or this cast fails before the missing-view message can
        // be built.
        val root = view as LinearLayout
        id = R.id.linearLayout11
        // Must exist even though the binding does not keep it.
        ViewBindings.findChildViewById<View>(view, R.id.linearLayout11) as LinearLayout? ?: return@run
        id = R.id.linearLayout_user
        val linearLayoutUser = ViewBindings.findChildViewById<View>(view, R.id.linearLayout_user) as LinearLayout? ?: return@run
        id = R.id.textView_comment
        val textViewComment = ViewBindings.findChildViewById<View>(view, R.id.textView_comment) as NonScrollingTextView? ?: return@run
        id = R.id.textView_date
        val textViewDate = ViewBindings.findChildViewById<View>(view, R.id.textView_date) as TextView? ?: return@run
        id = R.id.textView_relation
        val textViewRelation = ViewBindings.findChildViewById<View>(view, R.id.textView_relation) as TextView? ?: return@run
        id = R.id.textView_username
        val textViewUsername = ViewBindings.findChildViewById<View>(view, R.id.textView_username) as TextView? ?: return@run
        id = R.id.textView_votes
        val textViewVotes = ViewBindings.findChildViewById<View>(view, R.id.textView_votes) as TextView? ?: return@run
        // Reached only when every lookup above returned a view.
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
    // id holds the view whose lookup returned null.
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
