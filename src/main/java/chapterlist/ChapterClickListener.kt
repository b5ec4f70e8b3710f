package chapterlist

/** A chapter row's click, handed to its list (app.auth.ClickHandler's last branch). */
interface ChapterClickListener {
    fun onChapterClick()
}
