package app.home.adapter

import home.items.ChapterItem

internal object MediaItemPredicate : (Any?, List<Any?>, Int) -> Boolean {
    /**
     * Matches only ChapterItem. The list and index are ignored.
     */
    override fun invoke(
        item: Any?,
        list: List<Any?>,
        index: Int,
    ) = item is ChapterItem
}
