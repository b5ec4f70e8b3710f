/*
 * Builds an AsyncListDifferDelegationAdapter from four view-binding delegates, chosen by item
 * subtype, with HistoryDiffCallback diffing new lists off the main thread. The header and entry
 * rows pass user actions back to the fragment (search text through SearchItemBinder; open, preview
 * and delete on entries), while the separator and label rows only display.
 */
package ui.history2

import app.ui.binding.ItemHomeHistoryBinding
import app.ui.binding.ItemLabelBinding
import app.ui.binding.SearchItemBinding
import app.ui.delegates.GenericInflater
import app.ui.delegates.HistoryParentInflater
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import images.ImageLoader
import ru.mangalib.lite.R
import ui.history.HistoryFragment

/** The reading history: the search field, the entries, and a label when there are none. */
class HistoryAdapter(fragment: HistoryFragment) : AsyncListDifferDelegationAdapter<HistoryItem>(
    HistoryDiffCallback(),
    adapterDelegateViewBinding<HistoryItem.HeaderItem, HistoryItem, SearchItemBinding>(
        { inflater, parent -> SearchItemBinding.inflate(inflater, parent) },
        block = SearchItemBinder(fragment)
    ),
    adapterDelegateViewBinding<HistoryItem.EntityItem, HistoryItem, ItemHomeHistoryBinding>(
        { inflater, parent -> ItemHomeHistoryBinding.inflate(inflater, parent, false) },
        layoutInflater = HistoryParentInflater,
    ) {
        // The listeners read the item bound at click time.
        binding.root.setOnClickListener { fragment.onEntityOpen(item.entity) }
        // The cover has its own listener, so a tap on it opens the title page instead of the
        // reader that the row's listener opens.
        binding.imageView.setOnClickListener { fragment.onEntityPreview(item.entity) }
        binding.buttonDelete.setOnClickListener { fragment.onEntityDeleted(item.entity) }
        // Runs on every bind, so recycled rows are refilled from the entry now held.
        bind {
            val entity = item.entity
            binding.textViewTitle.text = entity.name
            ImageLoader.load(entity.imageUrl, binding.imageView)
            // The bar and the text below both use entity.progress(), so they show the same number,
            // e.g. 40 and "40%".
            binding.linearProgressBar.progress = entity.progress()
            binding.textViewProgress.text = "${entity.progress()}%"
        }
    },
    adapterDelegateViewBinding<HistoryItem.SeparatorItem, HistoryItem, ItemLabelBinding>(GenericInflater) {
        // Set once at creation: every separator looks the same, so no bind is needed.
        binding.root.setBackgroundResource(R.drawable.divider_small)
    },
    adapterDelegateViewBinding<HistoryItem.Label, HistoryItem, ItemLabelBinding>(GenericInflater) {
        // Set in bind because each label item carries its own text.
        bind { binding.textView.text = item.text }
    },
)
