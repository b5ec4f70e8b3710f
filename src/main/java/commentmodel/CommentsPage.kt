package commentmodel

/** One page of a chapter's comments in the reader: [id] identifies the list, [page] its page number. */
data class CommentsPage(val id: Long, val page: Int)
