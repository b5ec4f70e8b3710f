package app.reader.presenter

import manga.MangaPage

/**
 * What a page's comment list asks of the paged reader while it is scrolled (ReaderScrollListener):
 * load the page's comments, take the comments hint away once they are reached, and switch the bars
 * between reading the page and reading its comments.
 */
interface ReaderCommentsPresenter {
    /** Saves the progress at [page] and loads its comment thread. */
    fun requestPage(page: MangaPage, position: Int)

    /** Whether the hint that comments follow the last page is on screen. */
    fun isGuideShown(): Boolean

    /** Fades that hint out. */
    fun hideGuide()

    /** [visible] while the comments are read: the page number and the slider give way. */
    fun setBarsVisible(visible: Boolean)

    /** Hides the reader's toolbars. */
    fun hideControls()
}
