/*
 * Builds the ignore-list RecyclerView adapter from four view delegates, one per IgnoreItem kind,
 * each chosen by a type check on the item. New lists are diffed off the main thread with
 * IgnoreDiffCallback. User rows pass taps to the fragment for opening a profile, unblocking and
 * editing a comment. The status row shows either an empty-list message with a tappable hint or a
 * nothing-found message. Spacer and placeholder rows only inflate a layout.
 */
package app.ignore2

import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ignore.IgnoreListFragment
import app.ignore2.IgnoreItem.IgnoreStatusItem
import app.ignore2.IgnoreItem.IgnoredUserItem
import app.ignore2.IgnoreItem.PlaceholderItem
import app.ignore2.IgnoreItem.SpacerItem
import images.loadImage
import app.ui.binding.ItemIgnoreBinding
import app.ui.binding.ItemMessageBinding
import app.ui.binding.ItemStateLoadingBinding
import app.ui.binding.LoadingItemBinding
import app.util.resolveThemeAttr
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.mangalib.lite.R

internal class IgnoreListAdapter(callback: IgnoreListFragment) :
    AsyncListDifferDelegationAdapter<IgnoreItem>(IgnoreDiffCallback()) {

    companion object {
        /**
         * Explicit view type for ignored-user rows; the other delegates are added without one and
         * get theirs from the manager.
         */
        private const val ID_LAST_IGNORED_ITEM = 40
    }

    init {
        // ignored users
        delegatesManager.addDelegate(ID_LAST_IGNORED_ITEM, adapterDelegateViewBinding<IgnoredUserItem, IgnoreItem, ItemIgnoreBinding>(
            { layoutInflater, root -> ItemIgnoreBinding.inflate(layoutInflater, root, false) },
            { item, _, _ -> item is IgnoredUserItem },
            { parent -> LayoutInflater.from(parent.context) },
            {
                // Listeners are set once per holder and read item at click time, so they act on
                // whichever item is bound when clicked.
                with(binding) {
                    root.setOnClickListener { callback.openProfile(item.user) }
                    // Unblock is skipped when the ignore record has no user id; the username is
                    // passed along with it.
                    buttonDelete.setOnClickListener { callback.confirmUnblock(item.ignore.userId ?: return@setOnClickListener, item.user.username) }
                    // bindingAdapterPosition is read at click time, so the fragment receives the
                    // row's current position rather than the one it had at bind time.
                    buttonEdit.setOnClickListener { callback.showEditCommentDialog(bindingAdapterPosition, item.user.id, item.ignore.reason) }
                }
                bind {
                    with(binding) {
                        textViewName.text = item.user.username
                        // A null comment hides the second line, and setting the text to null also
                        // clears any text left from a previous bind of this holder.
                        textViewDate.isVisible = item.comment != null
                        textViewDate.text = item.comment
                        // The ignore reason, not the comment, decides the icon: a comment icon
                        // when a reason exists, a pencil otherwise.
                        buttonEdit.icon = getDrawable(
                            if (item.ignore.reason != null)
                                R.drawable.ic_comment
                            else R.drawable.ic_pencil
                        )
                        // withAlpha takes 0 to 255, so 30 gives a faint red tint behind the delete
                        // button.
                        buttonDelete.backgroundTintList = ColorStateList.valueOf(
                            context.resolveThemeAttr(R.attr.red)
                        ).withAlpha(30)

                        // With no avatar, the null load clears the image view.
                        loadImage(item.user.avatar, imageView)
                    }
                }
            }
        ))

        // Status item: empty ignore list or nothing found
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<IgnoreStatusItem, IgnoreItem, ItemMessageBinding>(
                { inflater, root -> ItemMessageBinding.inflate(inflater, root, false) },
                { item, _, _ -> item is IgnoreStatusItem },
                { parent -> LayoutInflater.from(parent.context) },
                {
                    bind {
                        val tv = binding.root
                        with(tv) {
                            // Full height lets the centered message fill the list; the cast
                            // requires the parent to supply margin layout params.
                            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).also {
                                it.height = ViewGroup.LayoutParams.MATCH_PARENT
                                gravity = Gravity.CENTER
                            }
                            gravity = Gravity.CENTER
                            isClickable = true
                            isFocusable = true
                            // Taps reach the ClickableSpan's onClick only through
                            // LinkMovementMethod.
                            movementMethod = LinkMovementMethod.getInstance()
                        }
                        val spannableBuilder = SpannableStringBuilder()
                        if (item.isEmpty) {
                            // The newline counts in status.length, so the span starts at the
                            // hint's first character; a 10-character status makes status.length
                            // 11, and the span runs from 11 to 11 plus the hint length.
                            val status = getString(R.string.your_ignore_list_is_empty) + "\n"
                            val hint = getString(R.string.what_is_ignore_list)
                            spannableBuilder.apply {
                                append(status)
                                append(hint)
                            }
                            val clickableSpan = ClickableLinkSpan(tv, callback)
                            // Exclusive on both ends keeps the span from growing over text
                            // inserted at its edges.
                            spannableBuilder.setSpan(
                                clickableSpan,
                                status.length, status.length + hint.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        } else {
                            // The no-match message carries no link.
                            spannableBuilder.append(getString(R.string.nothing_found))
                        }
                        tv.text = SpannedString(spannableBuilder)
                    }
                }
            )
        )
        // Spacer and placeholder delegates have an empty body, so they bind no data and every item
        // of each kind looks the same.
        delegatesManager.addDelegate(adapterDelegateViewBinding<SpacerItem, IgnoreItem, LoadingItemBinding>(
            { layoutInflater, root -> LoadingItemBinding.inflate(layoutInflater, root) },
            { item, _, _ -> item is SpacerItem },
            { parent -> LayoutInflater.from(parent.context) },
            {}
        ))

        delegatesManager.addDelegate(adapterDelegateViewBinding<PlaceholderItem, IgnoreItem, ItemStateLoadingBinding>(
            { layoutInflater, root -> ItemStateLoadingBinding.inflate(layoutInflater, root) },
            { item, _, _ -> item is PlaceholderItem },
            { parent -> LayoutInflater.from(parent.context) },
            {}
        ))
    }
}
