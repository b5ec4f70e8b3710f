/*
 * A function reference bound to a ReaderActivity that puts a ReaderUIState on screen. It sets the
 * app bar title and a volume/chapter subtitle, the bottom bar's page progress, and the bookmark
 * button's icon and tint. A null state leaves all views as they are.
 */
package ru.zenvavo.ui.reader

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.FunctionReferenceImpl
import ru.mangalib.lite.R
import app.util.resolveThemeAttr

class UiStateHandler(
    host: Any?
) : FunctionReferenceImpl(
    1,
    host,
    ReaderActivity::class.java,
    "setUiState",
    "setUiState(Lru/zenvavo/ui/reader/ReaderUIState;)V",
    0
), Function1<ReaderUIState?, Any?> {

    override fun invoke(state: ReaderUIState?) {
        with(receiver as ReaderActivity) {
            state?.let { uiState ->
                val chapter = uiState.chapter
                // The subtitle is null when there is no chapter, which clears the info text.
                val subtitle = chapter?.let { chapter ->
                    getString(R.string.volume_chapter, chapter.volume, chapter.number)
                }
                with(binding) {
                    with(appBar.binding) {
                        textViewTitle.text = uiState.title
                        textViewInfo.text = subtitle
                    }

                    val currentPage = uiState.currentPage
                    // The preference says whether to hide the page number, so it is negated to get
                    // visibility.
                    val pageNumberIsVisible = !hidePageNumberPreference().get()
                    bottomBar.updatePageProgress(currentPage, uiState.totalPages, pageNumberIsVisible)
                    val readerViewModel = viewModel
                    // Bookmarked only when the view model's bookmarked content id equals this
                    // chapter's id; a missing chapter or a null id counts as not bookmarked.
                    val isBookmarked = chapter != null && readerViewModel.bookmarkDelegate.bookmarkContentId?.equals(chapter.id) == true
                    bottomBar.bookmarkButton.apply {
                        // Bookmarked shows the filled icon tinted with the theme's red attribute;
                        // otherwise it shows the outline icon in the theme text color.
                        icon = ContextCompat.getDrawable(bottomBar.context, if (isBookmarked) R.drawable.ic_bookmark else R.drawable.ic_bookmark_outline)
                        iconTint = ColorStateList.valueOf(bottomBar.context.resolveThemeAttr(if (isBookmarked) R.attr.red else R.attr.textColor))
                    }
                }
            }
        }
    }
}
