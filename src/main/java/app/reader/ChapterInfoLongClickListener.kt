/*
 * Opens the current chapter sheet on long press, but only once the view model has a current
 * chapter.
 */
package app.reader

import android.view.View
import ru.zenvavo.ui.reader.ReaderActivity

public class ChapterInfoLongClickListener(
    private val activity: ReaderActivity,
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        if (activity.viewModel.currentChapter != null) {
            CurrentChapterSheet().show(activity.supportFragmentManager, "CurrentChapterInfoSheet")
        }
        // True is returned even without a chapter, so the long click is always consumed.
        return true
    }
}
