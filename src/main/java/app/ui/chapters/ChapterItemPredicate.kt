/*
 * Accepts a row only when it is a chapter entry; the list and position are ignored.
 */
package app.ui.chapters

import app.chapters.ChapterItem

class ChapterItemPredicate : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is ChapterItem.ChapterEntry
    }
}
