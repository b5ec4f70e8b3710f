/*
 * The action code picks the menu response: 0 opens a report dialog for the current chapter's id,
 * and any other value opens comments. Each choice needs a current chapter and does nothing without
 * one.
 */
package app.reader

import android.view.View
import app.report.ReportDialog
import ru.zenvavo.ui.reader.ReaderActivity

public class ReaderMenuClickListener2(
    private val activity: ReaderActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val chapter = activity.viewModel.currentChapter
                if (chapter != null) {
                    ReportDialog
                        .newInstance("reader-manga", chapter.id, "chapters")
                        .show(activity.supportFragmentManager, "ReportDialog")
                }
            }

            else -> {
                if (activity.viewModel.currentChapter != null) {
                    // Comments open at the current page from the UI state, which may be null if no
                    // state has been emitted yet.
                    activity.openComments(activity.viewModel.uiState.value?.currentPage, null)
                }
            }
        }
    }
}
