/*
 * Sets up each newly created comment view holder once. It attaches click listeners to the row's
 * parts, hooks the expand updater to the comment text, and registers CommentBinder as the per-bind
 * step. The fragment arrives as its concrete type and is kept only under the LifecycleOwner and
 * CommentActionsListener interfaces. The listeners receive the holder rather than an item, so when
 * clicked they act on whatever item is bound at that moment.
 */
package app.comments

import androidx.lifecycle.LifecycleOwner
import app.text.LinkMovementHelper
import app.comments.CommentState.CommentItem
import app.html.spans.HtmlConverter
import app.listener.ClickHandler
import app.listener.ClickListener
import app.ui.binding.ItemUserCommentBinding
import app.ui.delegates2.ItemClickDispatcher
import app.ui.comments.StickyInfoClickListener
import app.home.adapter.ScrollClickListener
import app.util.animateOnTouch
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import comments.CommentActionsListener
import comments.UserCommentsFragment

internal class CommentAdapterDelegateInit(
    lifecycleOwner: UserCommentsFragment,
    resourceProvider: HtmlConverter,
    callback: UserCommentsFragment
) : (AdapterDelegateViewBindingViewHolder<CommentItem, ItemUserCommentBinding>) -> Unit {

    val lifecycleOwner: LifecycleOwner = lifecycleOwner
    val callback: CommentActionsListener = callback
    val resourceProvider: HtmlConverter = resourceProvider

    /**
     * Runs at holder creation, not on every bind, so nothing set here may capture a single item.
     */
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<CommentItem, ItemUserCommentBinding>) {
        with(holder) {
            // The numeric arguments are action codes read by each listener class; in
            // ClickActionListener, 0 opens the author's profile and 1 reports an item click.
            binding.textViewVotes.setOnClickListener(StickyInfoClickListener(holder, lifecycleOwner, 1))
            binding.cardViewUser.setOnClickListener(ClickActionListener(callback, holder, 0))
            binding.linearLayoutUser.setOnClickListener(ClickHandler(callback, 11, holder))
            binding.buttonExpand.setOnClickListener(ScrollClickListener(holder, 2))
            binding.buttonDelete.setOnClickListener(ClickListener(callback, 19, holder))
            binding.buttonReport.setOnClickListener(ItemClickDispatcher(callback, 10, holder))
            binding.root.setOnClickListener(ClickActionListener(callback, holder, 1))
            ButtonExpandUpdater(holder).let { updater ->
                with(binding.textViewComment) {
                    // The same updater instance is handed to the comment view's onTextChanged
                    // hook, besides being posted from CommentBinder on each bind.
                    onTextChanged = updater
                    movementMethod = LinkMovementHelper
                    setLinksClickable(true)
                    isClickable = true
                }
                binding.buttonExpand.animateOnTouch()
            }
            // bind only registers CommentBinder; it is then invoked with the payload list each
            // time an item is bound to this holder.
            bind(CommentBinder(holder, resourceProvider))
        }
    }
}
