/*
 * Builds a PagesAdapter from four view-binding delegates, each chosen by an `is` check on the
 * ReviewItem subtype, with ReviewItemDiffCallback comparing list updates. Only review cards use
 * outside state (the listener and the rich-text formatter, via ReviewItemInitializer); the loading
 * and spacer rows bind nothing per item.
 */
package ui.details

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updatePadding
import app.adapter.PagesAdapter
import app.reviews.ui.ReviewListener
import app.ui.binding.FrameRootBinding
import app.ui.binding.ItemLabelBinding
import app.ui.binding.ItemReviewBinding
import app.ui.binding.LoadingItemBinding
import app.ui.delegates.GenericInflater
import app.ui.delegates.SimpleInflater
import app.util.dpToPxInt
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import richtext.RichTextFormatter

/**
 * The reviews list: review cards (ReviewItemInitializer), the error text (Label), the loading row
 * (Footer) and the free space under the last card (Spacer).
 */
class DetailsAdapter(listener: ReviewListener, formatter: RichTextFormatter) : PagesAdapter<ReviewItem>(
    ReviewItemDiffCallback(),
    adapterDelegateViewBinding<ReviewItem.Review2, ReviewItem, ItemReviewBinding>(
        ReviewBindingFactory,
        { item, _, _ -> item is ReviewItem.Review2 },
        block = ReviewItemInitializer(listener, formatter)
    ),
    adapterDelegateViewBinding<ReviewItem.Label, ReviewItem, ItemLabelBinding>(
        GenericInflater,
        { item, _, _ -> item is ReviewItem.Label }
    ) {
        // Set in bind so a recycled label row shows its new item's text.
        bind { binding.textView.text = item.title }
    },
    adapterDelegateViewBinding<ReviewItem.Footer, ReviewItem, LoadingItemBinding>(
        SimpleInflater,
        { item, _, _ -> item is ReviewItem.Footer }
    ) {
        // Set once at holder creation, outside bind: each loading row gets the same 36 dp above
        // and below.
        binding.progressBar.updatePadding(top = dpToPxInt(36), bottom = dpToPxInt(36))
    },
    adapterDelegateViewBinding<ReviewItem.Spacer, ReviewItem, FrameRootBinding>(
        { _, parent ->
            FrameRootBinding(FrameLayout(parent.context).apply {
                // An empty FrameLayout built in code, full width and 72 dp tall, so no layout file
                // is inflated.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPxInt(72))
            })
        },
        { item, _, _ -> item is ReviewItem.Spacer }
    ) {}
)
