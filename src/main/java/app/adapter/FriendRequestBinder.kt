/*
 * Fills a friend row from the holder's current item each time the row is bound, whatever the
 * payloads. It sets the name, its colour, the date text, the avatar, and which of the delete and
 * accept buttons show and with what icon.
 */
package app.adapter

import androidx.core.view.isVisible
import app.ui.binding.FriendRequestBinding
import app.util.ThemeUtils
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import images.ImageLoader
import ru.mangalib.lite.R

class FriendRequestBinder(
    private val adapterDelegate: AdapterDelegateViewBindingViewHolder<FriendsItem.Friend, FriendRequestBinding>,
) : (List<Any?>) -> Unit {
    override fun invoke(payloads: List<Any?>) {
        val item = adapterDelegate.item
        val binding = adapterDelegate.binding
        binding.textViewName.text = item.user.username
        // The date view shows avatarUrl and is hidden whenever that value is null.
        binding.textViewDate.isVisible = item.avatarUrl != null
        binding.textViewDate.text = item.avatarUrl
        // Enabled items use the platform primary text colour; others use the app's textColor
        // attribute, both resolved against the holder's theme.
        val textColorRes = if (item.enabled) android.R.attr.textColorPrimary else R.attr.textColor
        binding.textViewName.setTextColor(
            ThemeUtils.resolveThemeAttr(adapterDelegate.context, textColorRes)
        )
        // The loader is called on every bind, with null when the user has no avatar.
        item.user.avatar?.let { url ->
            ImageLoader.load(url, binding.imageView)
        } ?: ImageLoader.load(null, binding.imageView)
        // Delete shows for position 2 or 3, or for position 1 or 4 when the item is checked and
        // userId is not -1. For example, position 4, checked, userId 7 shows it, while userId -1
        // hides it.
        val canDelete = item.checked && item.userId != -1L &&
            (item.position == 1 || item.position == 4)
        binding.buttonDelete.isVisible =
            canDelete || item.position == 3 || item.position == 2
        // Positions 2 and 3 get the cross icon; every other visible case gets the trash can.
        binding.buttonDelete.setIconResource(
            if (item.position == 3 || item.position == 2) R.drawable.ic_xmark
            else R.drawable.ic_trash_can
        )
        // Only position 2 shows the accept button.
        binding.buttonAccept.isVisible = item.position == 2
    }
}
