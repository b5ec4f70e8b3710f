package app.bookmarks.list

import ru.zenvavo.ui.profile.bookmarks.model.BookmarkModel

fun List<BookmarkModel>.toItems(
    type: SelectionMode,
    baseLayout: Boolean
): ArrayList<BookmarkListItem> = when (type) {
    // baseLayout fills the checked flag (tiles) and selected (rows' edit button). The list is presized to the
    // model count.
    SelectionMode.LIST -> mapTo(ArrayList<BookmarkListItem>(size)) { BookmarkListItem.UncheckedBookmarkItem(it, baseLayout, baseLayout) }
    SelectionMode.GRID -> mapTo(ArrayList<BookmarkListItem>(size)) { BookmarkListItem.CheckedBookmarkItem(it, baseLayout) }
}
