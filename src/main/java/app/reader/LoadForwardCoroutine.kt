/*
 * Runs one forward chapter load for a given chapter, taking media, branch and the local or remote
 * flags from the reader view model when invoked.
 */
package app.reader

import ru.zenvavo.client.model.media.manga.Chapter

public class LoadForwardCoroutine(
    private val viewModel: ReaderViewModel,
    private val chapter: Chapter,
) {
    public suspend operator fun invoke() {
        val loader = viewModel.chapterLoader
        val media = viewModel.media
        val branch = viewModel.branch
        val isLocal = viewModel.isChapterLocal(chapter)
        // Remote means the view model as a whole is not local; this is separate from whether this
        // chapter is stored locally.
        val isRemote = !viewModel.isLocal
        loader.loadForward(media, chapter, branch, isLocal, isRemote)
    }
}
