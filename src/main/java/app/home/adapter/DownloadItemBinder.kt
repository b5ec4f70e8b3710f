/*
 * Draws a history/download row from the holder's ItemWithFlag on each bind. When the enabled flag
 * is on, the row shows a placeholder look: a loading background, a fixed-width empty title, a
 * placeholder image, a hidden delete button and progress text, and zero progress. When it is off,
 * the row shows the name, the chapter progress text, the loaded cover and the item's progress.
 */
package app.home.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding.ItemHomeHistoryBinding
import app.util.ViewEffects
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.items.HomeItem.ItemWithFlag
import images.ImageLoader
import media.ChapterItem
import ru.mangalib.lite.R

class DownloadItemBinder(
    val viewHolder: AdapterDelegateViewBindingViewHolder<ItemWithFlag, ItemHomeHistoryBinding>,
) : Function1<List<*>, Unit> {

    override fun invoke(list: List<*>) {
        val binding = viewHolder.binding
        val item = viewHolder.item.item

        binding.textViewTitle.text =
            if (viewHolder.item.enabled) null else item?.name

        binding.textViewTitle.background = if (viewHolder.item.enabled) {
            ContextCompat.getDrawable(viewHolder.context, R.drawable.loading_card)
        } else {
            null
        }

        val titleLayoutParams =
            binding.textViewTitle.layoutParams as ConstraintLayout.LayoutParams
        titleLayoutParams.apply {
            // When enabled, the title gets a fixed 140dp width and its end constraint is cleared
            // with -1. Otherwise, width 0 with an end constraint to the delete button lets the
            // title stretch up to that button. Reassigning layoutParams applies the change.
            width = if (viewHolder.item.enabled) ViewEffects.dpToPxInt(140) else 0
            endToStart = if (viewHolder.item.enabled) -1 else R.id.button_delete
            binding.textViewTitle.layoutParams = this
        }

        // Only a media.ChapterItem gets progress text, such as the chapter string plus " — 5 из
        // 20" for 5 of 20 pages read; other types clear it.
        binding.textViewProgress.text = when (item) {
            is ChapterItem -> {
                viewHolder.getString(R.string.chapter, item.number) +
                    " — " +
                    item.readPages +
                    " из " +
                    item.totalPages
            }

            else -> null
        }

        binding.buttonDelete.visibility = if (viewHolder.item.enabled) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        binding.textViewProgress.visibility = if (viewHolder.item.enabled) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        if (viewHolder.item.enabled) {
            binding.imageView.setImageResource(R.drawable.placeholder_card)
        } else if (item != null) {
            ImageLoader.load(item.imageUrl, binding.imageView)
        }

        val progress = if (viewHolder.item.enabled || item == null) {
            0
        } else {
            item.progress()
        }

        // The second argument is true only when the first payload is Unit, so a payload rebind
        // passes true and a full bind passes false.
        binding.linearProgressBar.setProgress(progress, list.firstOrNull() is Unit)
    }
}
