/*
 * Sets up each review view holder once: it attaches a click handler to the card root and registers
 * the binder that fills the views on each bind.
 */
package ui.details

import app.adapter.AdapterDelegateScope
import app.listener.ClickHandler
import app.reviews.ui.ReviewListener
import app.ui.binding.ItemReviewBinding
import richtext.RichTextFormatter
import ui.details.ReviewItem.Review2

class ReviewItemInitializer(val clickHandler: ReviewListener,val formatter: RichTextFormatter) : Function1<AdapterDelegateScope<Review2, ItemReviewBinding>, Unit> {
    override fun invoke(item: AdapterDelegateScope<Review2, ItemReviewBinding>) {
        // The click is delegated to ClickHandler with the listener and this scope.
        item.binding.root.setOnClickListener(ClickHandler(clickHandler, 16, item))
        item.bind(ReviewItemBinder(item, formatter))
    }

}
