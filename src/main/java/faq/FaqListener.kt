package faq

import app.feed.adapter.FeedItem

/** Opens a tapped FAQ entry: a category's articles or an article (FaqFragment). */
interface FaqListener {
    fun onNavigationItem(item: FeedItem)
}
