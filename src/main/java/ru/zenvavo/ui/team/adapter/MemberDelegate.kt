/*
 * Builds the adapter delegate for TeamItem.Member rows. A click listener is attached once per
 * created holder, and each bind restyles the name, role, avatar and card. Leader rows get a
 * background drawable and minimum widths on the name and role views. The compact flag switches the
 * card between full-width flat tiles and wrap-content raised cards with wider side margins.
 */
package ru.zenvavo.ui.team.adapter

import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.updateLayoutParams
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.MemberItemBinding
import images.ImageLoader
import app.ui.delegates2.ItemClickDispatcher
import ui.team.MembersSheetView
import ru.mangalib.lite.R
import app.util.ThemeUtils
import app.util.dpToPx
import app.util.dpToPxInt

fun MemberDelegate(
    clickHandler: MembersSheetView,
    compact: Boolean,
) = adapterDelegateViewBinding<TeamItem.Member, Any, MemberItemBinding>(
    { layoutInflater, parent -> MemberItemBinding.inflate(layoutInflater, parent, false) }
) {

    // Set once when the holder is created rather than in bind; the holder itself is handed to the
    // dispatcher along with the click handler and 23.
    binding.card.setOnClickListener(ItemClickDispatcher(clickHandler, 23, this))

    bind {
        // Non-leaders get null, which clears any background left on a recycled view by an earlier
        // leader item.
        val userBg = if (item.leader) {
            getDrawable(R.drawable.loading_card)
        } else null

        val roleBg = if (item.leader) {
            getDrawable(R.drawable.loading_card)
        } else null

        binding.nameView.let { view ->
            view.background = userBg
        }
        binding.roleView.let { view ->
            view.background = roleBg
        }

        // Reset to 0 for non-leaders, for the same recycling reason as the backgrounds.
        binding.nameView.let { tv ->
            tv.minWidth = if (item.leader) 56.dpToPxInt() else 0
        }
        binding.roleView.let { tv ->
            tv.minWidth = if (item.leader) 44.dpToPxInt() else 0
        }

        binding.nameView.let { tv ->
            tv.text = item.user?.username
        }
        binding.roleView.let { tv ->
            tv.text = item.role
        }
        // A missing user or avatar still calls load, with null, instead of skipping the call, so
        // the image view is handed to the loader on every bind.
        item.user?.avatar?.let {
            ImageLoader.load(it, binding.imageView)
        } ?: ImageLoader.load(null, binding.imageView)

        // Compact cards get no elevation and the colorBackgroundFill4 theme color; otherwise cards
        // get 2 dp elevation and colorForeground.
        binding.card.let { v ->
            v.cardElevation = if (compact) 0f else 2f.dpToPx()

            v.setCardBackgroundColor(
                run {
                    val attr = if (compact) {
                        R.attr.colorBackgroundFill4
                    } else {
                        R.attr.colorForeground
                    }
                    ThemeUtils.resolveThemeAttr(context, attr)
                }
            )
        }

        // Compact cards get match-parent width and 4 dp on all four margins; otherwise cards get
        // wrap-content width, 8 dp start and end margins, and no top or bottom margin.
        binding.card.updateLayoutParams<MarginLayoutParams> {
            width = when {
                compact -> MarginLayoutParams.MATCH_PARENT
                else -> MarginLayoutParams.WRAP_CONTENT
            }

            bottomMargin = if (compact) 4.dpToPxInt() else 0
            topMargin = if (compact) 4.dpToPxInt() else 0

            marginStart = when {
                compact -> 4.dpToPxInt()
                else -> 8.dpToPxInt()
            }
            marginEnd = when {
                compact -> 4.dpToPxInt()
                else -> 8.dpToPxInt()
            }
        }
    }
}
