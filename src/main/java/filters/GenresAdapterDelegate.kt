/*
 * Builds one genre row. For each SourceType it appends a 1-dp divider and a 36-dp toggle showing
 * that source's logo, then wires clicks that replace the item's selectedIds. Tapping a toggle
 * switches one source, and the check button switches between all sources and none.
 * updateGenreChecks redraws every toggle from selectedIds; the binder calls it on each bind so a
 * reused view shows its current item.
 */
package filters

import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemFilterContentBinding
import ru.zenvavo.client.source.SourceType
import ru.mangalib.lite.R
import app.util.animateOnTouch
import app.util.dpToPxInt
import app.util.resolveThemeAttr

class GenresAdapterDelegate(private val activity: FragmentActivity) :
    (AdapterDelegateScope<FilterItem.GenreFilterItem, ItemFilterContentBinding>) -> Unit {

    override fun invoke(p1: AdapterDelegateScope<FilterItem.GenreFilterItem, ItemFilterContentBinding>) {
        // Runs once per created holder, so the toggles appear in SourceType.values() order.
        for (source in SourceType.values()) {
            p1.binding.root.addView(View(p1.context).apply {
                setBackgroundColor(context.resolveThemeAttr(R.attr.dividerColor))
            }, 1.dpToPxInt(), MATCH_PARENT)
            p1.binding.root.addView(SourceItemView(p1.context).apply {
                source.getLogoFor(activity)?.let { logo ->
                    addView(ImageView(context).apply {
                        setImageResource(logo)
                    }, FrameLayout.LayoutParams(24.dpToPxInt(), 24.dpToPxInt()).also {
                        it.gravity = Gravity.CENTER
                    })
                }
                sourceId = source.id
                // Toggles this source for the genre; the last selected source stays checked
                setOnClickListener {
                    val id = sourceId!!.toInt()
                    val genre = p1.item
                    val oldChecks = genre.selectedIds
                    // A null selectedIds matches neither branch, so a tap does nothing. Example:
                    // with [1,2], tapping 1 leaves [2]; with [2], tapping 2 changes nothing,
                    // because the list would be empty.
                    if (oldChecks?.contains(id) == false) {
                        setChecked(true, true)
                        genre.selectedIds = oldChecks.plus(id)
                    } else if (oldChecks?.minus(id)?.isNotEmpty() == true) {
                        setChecked(false, true)
                        genre.selectedIds = oldChecks.minus(id)
                    }
                }
            }, 36.dpToPxInt(), MATCH_PARENT)
        }
        p1.binding.buttonCheck.setOnClickListener {
            val item = p1.item
            // A null or empty selection selects every source id; any other selection becomes null.
            // All toggles are then redrawn.
            item.selectedIds = if (item.selectedIds.isNullOrEmpty())
                SourceType.values().map { type -> type.id.toInt() }
            else null
            updateGenreChecks(p1, true)
        }
        p1.binding.buttonCheck.animateOnTouch(0.96f)
        p1.bind(GenreCheckedBinder(p1))
    }

    companion object {

        fun updateGenreChecks(
            holder: AdapterDelegateScope<FilterItem.GenreFilterItem, ItemFilterContentBinding>,
            apply: Boolean
        ) {
            val root = holder.binding.root
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                if (child is SourceItemView) {
                    // Only SourceItemView children are touched, so the dividers are skipped.
                    val checked = holder.item.selectedIds?.contains(child.sourceId!!.toInt())
                    child.setChecked(checked ?: false, apply)
                }
            }
        }

    }

}
