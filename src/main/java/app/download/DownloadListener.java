/*
 * Callback contract for downloads: per-chapter progress and results keyed by id, speed reports for
 * manga tasks, task state changes, header events and one overall completion signal.
 */
package app.download;

import app.download3.DownloadTask;
import app.download3.MangaDownloadTask;
import branch.DownloadObject;
import branch.LocalChapterBranch;

public interface DownloadListener {
    void onProgress(long id, LocalChapterBranch localChapter);

    void onSpeed(final MangaDownloadTask task, float speed);

    void onStateChanged(final DownloadTask task, final DownloadState state);

    void onHeader(DownloadTask task);

    void onComplete();

    void onResult(long id, DownloadObject<?> downloadObject);
}
