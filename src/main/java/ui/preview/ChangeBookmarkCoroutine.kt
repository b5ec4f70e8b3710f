/*
 * Saves the chosen chapter as the media's bookmark through the remote folders route and reports
 * failures as toasts or stack traces. On success it updates the media and sends bookmark and
 * chapter events.
 */
package ui.preview

import app.errors.ToastException
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.media.manga.ExtendedMedia

suspend fun changeBookmarkCoroutine(media: ExtendedMedia, viewModel: PreviewViewModel, chapter: Chapter) {
    val result: Result<Pair<Chapter, Bookmark>> = runCatching {
        val sourceTitle = media.model

        // Status defaults to 1 without a bookmark; position is the chapter's 1-based index, so the
        // third chapter gives 3, and 0 when chapters are unloaded or missing.
        viewModel.remoteSource.foldersRoute().saveChapterBookmark(
            media.sourceId, chapter.id, media.slugUrl, sourceTitle,
            media.bookmark?.status ?: 1,
            viewModel.chapters.value?.let { it.indexOf(chapter) + 1 } ?: 0,
            -1
        ).let { (saved, bookmark) -> (saved ?: chapter) to bookmark }
    }

    result.onFailure {
        when(it) {
            is ToastException -> viewModel.events.send(it.toast)
            else -> it.printStackTrace()
        }
    }

    if (result.isFailure) return

    val pair = result.getOrThrow()

    // BookmarkChanged is sent only for a new bookmark or a changed status.
    if (media.bookmark == null || media.bookmark!!.status != pair.second.status) {
        media.bookmark = pair.second
        viewModel.events.send(PreviewViewModel.BookmarkChanged(null, pair.second.status))
    }

    media.chapter = pair.first

    viewModel.events.send(PreviewViewModel.ChapterSelected(pair.first))
}
