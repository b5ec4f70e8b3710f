/*
 * Selects the chapter title delegate for any item that is a ReaderItem.ChapterItem, ignoring the
 * list and position.
 */
package app.reader.webtoon

import app.reader.adapter.ReaderItem

class TitleItemPredicate : Function3<Any?, List<ReaderItem>, Int, Boolean> {
    override fun invoke(p1: Any?, p2: List<ReaderItem>, p3: Int): Boolean {
        return p1 is ReaderItem.ChapterItem
    }
}
