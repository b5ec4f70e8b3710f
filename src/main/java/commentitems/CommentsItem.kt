package commentitems

import commentmodel.CommentsPage

/** A row of the reader's comments list. */
sealed interface CommentsItem {

    /** The row that shows one page of comments. */
    data class PageItem(val page: CommentsPage) : CommentsItem
}
