package ui.reader

/** The reader screen as its viewers see it: the chapter callbacks plus paging and leaving for downloads. */
interface ReaderHost : ChapterCallback {
    fun dispatchBack()
    fun dispatchForward()
    fun finishWithDownload()
}
