/*
 * Accepts only branch-entry rows, ignoring the list and position arguments.
 */
package app.ui.chapters

import app.chapters.ChapterItem

class BranchItemPredicate2 : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is ChapterItem.BranchEntry
    }
}
