/*
 * Keeps the reader's bookmark state for one media item and syncs it with the remote folders route.
 * saveBookmark sends progress to the server, stores the returned bookmark and chapter, then
 * reports through eventListener and onSaved. buildBookmarkIntent later turns that stored state
 * into a result Intent. restoreState sets media, which saveBookmark needs: without it, saving
 * stops before any request. All user feedback goes out as ViewEvents through eventListener.
 */
package app.bookmarks2

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import events.ViewEvent
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import session.AuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import content2.RemoteSource
import content2.SourceTypes
import app.errors.ToastException
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.ui.profile.bookmarks.model.BookmarkModel
import ru.zenvavo.ui.reader.ReaderUIState

class BookmarkDelegate(val authManager: AuthManager, private val remoteSource: RemoteSource) {
    var bookmark: Bookmark? = null
    var bookmarkChapter: Chapter? = null

    val scope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO))

    /**
     * Id of the chapter from the last save or restore. It is null when the server returned no
     * chapter. buildBookmarkIntent compares it with lastChapterId.
     */
    var bookmarkContentId: Long? = null

    var lastSavedChapterId: Long = -1

    val isSaving = AtomicBoolean(false)
    var media: Media? = null
    var lastBookmarkId = -1L
    internal var lastChapterId: Long? = null
    var eventListener: (suspend (ViewEvent) -> Unit)? = null
    var onSaved: (() -> Unit)? = null
    var onRemoved: (() -> Unit)? = null
    var job: Job? = null

    suspend fun saveBookmark(
        chapterId: Long,
        progress: Int,
        readPageId: Int,
        notifyUser: Boolean,
        showMessages: Boolean,
    ) {
        // With no media there is nothing to save. The toast appears only when showMessages is
        // true.
        val media = media ?: run {
            if (showMessages) {
                eventListener?.invoke(Toast.error("The session has ended."))
            }
            return
        }

        runCatching {
            val sourceName = SourceTypes.getSourceHeaders(media.source).label

            // folderId keeps the current bookmark's status. It falls back to 1 when no bookmark
            // exists yet.
            val (chapterData, bookmarkData) = remoteSource.foldersRoute.saveChapterBookmark(
                authKey = media.source,
                bookmarkId = chapterId,
                mediaSlug = media.slugUrl,
                type = sourceName,
                folderId = bookmark?.status ?: 1,
                itemNumber = progress,
                scrollPercent = readPageId,
            )

            // Keep the current bookmark object unless its status changed
            if (bookmark == null || bookmark!!.status != bookmarkData.status) {
                bookmark = bookmarkData
            }

            bookmarkChapter = chapterData
            // chapterData may be null, so the id and the BookmarkEvent below may carry null.
            bookmarkContentId = chapterData?.id
            isSaving.set(showMessages)

            // Listeners run in this order: the event, then onSaved, then the optional success
            // toast.
            eventListener?.invoke(BookmarkEvent(bookmarkContentId))
            onSaved?.invoke()

            if (notifyUser) {
                eventListener?.invoke(Toast(2, "Закладка добавлена"))
            }
        }.onFailure { error ->
            if (error is ToastException) {
                eventListener?.invoke(error.toast)
            } else if (error !is CancellationException) {
                eventListener?.invoke(Toast.error("Ошибка: ${error.message}"))
            }
            error.printStackTrace()
        }
    }

    @Suppress("DEPRECATION")
    fun buildBookmarkIntent(
        existingIntent: Intent,
        currentState: ReaderUIState?,
        totalItems: Int,
        number: String?,
    ): Intent? {
        // Returns null when no media has been set.
        val currentMedia = media ?: return null
        val bookmarkChapterId = bookmarkContentId
        
        // Returns null when there is nothing new to report: no chapter object, and no content id
        // or one equal to lastChapterId. Example: bookmarkContentId 42, lastChapterId 42,
        // bookmarkChapter null gives null.
        if ((bookmarkChapterId == null || lastChapterId == bookmarkChapterId) && bookmarkChapter == null) {
            return null
        }

        val intent = Intent().apply {
            putExtra("type", 1)
            putExtra("mediaId", currentMedia.id)
        }

        bookmarkChapter?.let { chapter ->
            if (currentState != null && currentState.chapter?.id == chapter.id) {
                chapter.progress = currentState.currentPage
            }
            intent.putExtra("chapter", chapter)
            intent.putExtra("itemNumber", totalItems)
        }

        // API 33 has a typed getParcelableExtra. Older versions use the deprecated untyped call
        // with a safe cast, which is why the method suppresses deprecation.
        val oldBookmark = if (Build.VERSION.SDK_INT >= 33) {
            existingIntent.getParcelableExtra("bookmark", Bookmark::class.java)
        } else {
            existingIntent.getParcelableExtra<Parcelable>("bookmark") as? Bookmark
        }

        // Example: old id 5 and current id 7 means changed, so both the bookmark and a
        // BookmarkModel are sent. Equal ids with a chapter present send only the bookmark.
        val bookmarkChanged = oldBookmark == null || oldBookmark.id != bookmark?.id
        val shouldSendBookmark = bookmarkChanged || bookmarkChapter != null

        bookmark?.let {
            if (shouldSendBookmark) {
                intent.putExtra("bookmark", it)
                
                if (bookmarkChanged) {
                    // total uses number first, then the chapter's number, then an empty string.
                    val bookmarkModel = BookmarkModel(
                        media = currentMedia,
                        bookmark = bookmark,
                        chapter = bookmarkChapter,
                        progress = totalItems,
                        pair = null,
                        updatedAt = null,
                        total = number ?: bookmarkChapter?.number ?: ""
                    )
                    intent.putExtra("bookmarkModel", bookmarkModel)
                }
            }
        }
        
        return intent
    }

    @Suppress("DEPRECATION")
    fun restoreState(savedInstanceState: Bundle, media: Media) {
        this.media = media
        
        if (Build.VERSION.SDK_INT >= 33) {
            bookmark = savedInstanceState.getParcelable("ru.zenvavo.extra.bookmark", Bookmark::class.java)
            bookmarkChapter = savedInstanceState.getParcelable("ru.zenvavo.extra.bookmark_content", Chapter::class.java)
        } else {
            bookmark = savedInstanceState.getParcelable<Parcelable>("ru.zenvavo.extra.bookmark") as? Bookmark
            bookmarkChapter = savedInstanceState.getParcelable<Parcelable>("ru.zenvavo.extra.bookmark_content") as? Chapter
        }
        
        // Bundle.getLong returns 0 when the key is missing, so the id becomes 0 rather than null.
        bookmarkContentId = savedInstanceState.getLong("ru.zenvavo.extra.bookmark_content_id")
    }

    /** Tells the listener that saving a bookmark needs signing in. */
    suspend fun notifyAuthRequired() = ChangeBookmarkToastContinuation(this)()
}
