package feed

import app.adapter.PagesAdapter
import app.feed.adapter.CategoryBindingInflater
import app.feed.adapter.CategoryItemDelegate
import app.feed.adapter.CategoryItemMatcher
import app.feed.adapter.CategoryParentInflater
import app.feed.adapter.FeedItem
import app.feed.adapter.FeedItemDiffCallback
import app.feed.adapter.HeaderBindingInflater
import app.feed.adapter.HeaderItemDelegate
import app.feed.adapter.HeaderItemMatcher
import app.feed.adapter.HeaderParentInflater
import app.feed.adapter.PostBindingInflater
import app.feed.adapter.PostItemDelegate
import app.feed.adapter.PostItemMatcher
import app.feed.adapter.PostParentInflater
import app.ui.binding.ItemFaqCategoryBinding
import app.ui.binding.ItemLabelBinding
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import faq.FaqListener

/** The FAQ lists: categories, category headers and article titles; taps go to callbacks. */
class FeedAdapter(callbacks: FaqListener) : PagesAdapter<FeedItem>(
    FeedItemDiffCallback(),
    adapterDelegateViewBinding<FeedItem.CategoryItem, FeedItem, ItemFaqCategoryBinding>(
        CategoryBindingInflater, CategoryItemMatcher(), CategoryParentInflater(), CategoryItemDelegate(callbacks),
    ),
    adapterDelegateViewBinding<FeedItem.HeaderItem, FeedItem, ItemLabelBinding>(
        HeaderBindingInflater(), HeaderItemMatcher(), HeaderParentInflater(), HeaderItemDelegate(),
    ),
    adapterDelegateViewBinding<FeedItem.PostItem, FeedItem, ItemLabelBinding>(
        PostBindingInflater(), PostItemMatcher(), PostParentInflater(), PostItemDelegate(callbacks),
    ),
)
