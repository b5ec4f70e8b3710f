/*
 * A reader screen's ViewModel that rebuilds the open title, chapter, branch and page state from
 * the saved-state handle, then loads the chapter list at start, either from a stored local copy or
 * from the remote source along with compact title info, image servers, the user's bookmark and the
 * branch list. Every method that works by chapter index reads the same list in
 * chapterLoader.chapters, which stays null until applyChapters stores it. The fields
 * currentChapter, branch and uiState are shared by loading, page tracking, history writes and
 * bookmark saves. The shared bookmarkDelegate is bound to this title at init, and its callbacks
 * call back into updateUiState and restoreReadingPosition.
 */
package app.reader

import app.model.sort.SortOrder
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ui.BaseViewModel
import manga.MangaPage
import app.chapters.SourceRepository
import session.AuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import content2.RemoteSource
import app.client.SettingsStore
import app.download.DownloadManager
import app.download3.MangaDownloadTask
import app.bookmarks2.BookmarkDelegate
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.database.LibDatabase
import ru.zenvavo.ui.reader.ReaderUIState
import reader.comments.ReaderCommentsManager
import ui.preview.ChapterListBuilder
import app.reader2.ChapterLoader
import app.reader2.PageLoader
import commentmodel.CommentsPage
import media.ChapterItem as HistoryItem
import app.chapters.ChapterItem
import app.util.launchLoadingJob
import content2.SourceTypes
import kotlinx.coroutines.flow.receiveAsFlow
import ru.zenvavo.client.model.user.LibUser
import java.util.Date

class ReaderViewModel(
    savedStateHandle: SavedStateHandle,
    private val sourceRepository: SourceRepository,
    val bookmarkDelegate: BookmarkDelegate,
    private val db: LibDatabase,
    private val remoteSource: RemoteSource,
    val downloadManager: DownloadManager,
    val flowPreferences: SettingsStore,
    val authManager: AuthManager,
    val chapterLoader: ChapterLoader,
    val pageLoader: PageLoader
) : BaseViewModel() {
    /**
     * The one running chapter load; load, onPageChanged and openChapter cancel it before starting
     * another, so only one load runs at a time.
     */
    var loadJob: Job? = null
    /**
     * getExtended chains each new fetch behind this job, so two fetches of the extended info never
     * run at the same time.
     */
    private var extendedJob: Job? = null
    private var preloadJob: Job? = null
    /**
     * saveHistory cancels the pending write, so only the newest history entry is sent when calls
     * come quickly.
     */
    private var saveHistoryJob: Job? = null
    var isRestoring = false
    var isLoaded = false
    var currentChapter: Chapter? = null

    var extendedMedia: ExtendedMedia? = null
    /**
     * The title must be in the saved state; a missing key throws at construction. refreshMediaInfo
     * may later replace it when the name is empty or the id is -1.
     */
    var media: Media = savedStateHandle["ru.zenvavo.reader.media"]!!
    val isLocal: Boolean = savedStateHandle["ru.zenvavo.reader.is_local"] ?: false
    /**
     * Needed for local loading; loadLocalChapters asserts it, and init only takes the local path
     * when it is set.
     */
    private val localVersion: Int? = savedStateHandle["ru.zenvavo.reader.local_version"]
    /**
     * The chapter to reopen once the list is loaded. The bookmark's chapter or the chapter in the
     * saved UI state may replace it, and applyChapters matches it against the loaded list.
     */
    private var restoredChapter: Chapter? = savedStateHandle["ru.zenvavo.reader.chapter"]

    private val bookmark: Bookmark? = savedStateHandle["ru.zenvavo.extra.bookmark"]
    private val bookmarkContentId: Long? = savedStateHandle["ru.zenvavo.extra.bookmark_content_id"]
    val comment: Comment? = savedStateHandle["ru.zenvavo.reader.comment"]
    /**
     * When this is known and the title is complete, refreshMediaInfo skips its network call;
     * otherwise it is filled from the compact info's height.
     */
    private var closeComments: Int? = savedStateHandle["ru.zenvavo.reader.close_comments"]
    private var closeView: Int? = savedStateHandle["ru.zenvavo.reader.close_view"]
    /**
     * Null on a fresh open; load treats null as "no state yet" and posts the first state.
     */
    val uiState = MutableLiveData<ReaderUIState?>(savedStateHandle["ru.zenvavo.reader.state"])

    /**
     * A branch stored in the saved UI state wins over the separately saved branch.
     */
    var branch: Branch? = uiState.value?.branch ?: savedStateHandle["ru.zenvavo.reader.branch"]
    /**
     * Fixed at construction; applyChapters uses it only while branch is still null, to pick the
     * matching branch of the restored chapter.
     */
    private val branchId: Long? = savedStateHandle["ru.zenvavo.reader.branch_id"] ?: branch?.id

    /**
     * The bookmark delegate and the comments manager send into this channel, loadPages sends
     * toasts into it, and events exposes it to the screen.
     */
    private val eventChannel = Channel<Any>(Channel.BUFFERED)
    val isLoading = MutableLiveData(true)

    /**
     * Filled with the branch groups from loadBranches and reset to null after local chapters load;
     * publishPages picks from it by selectedBranchIndex.
     */
    val localChaptersState = MutableStateFlow<List<ChapterItem.BranchGroup>?>(null)

    // Placeholder rows shown until the chapter list is loaded
    val pagesState = MutableStateFlow<List<ChapterItem>>(
        List(16) { ChapterItem.ChapterEntry(null, 0, null, true, false) }
    )

    /**
     * Read once; a later change of the preference does not affect publishPages in this ViewModel.
     */
    private var sortOrder = flowPreferences.getChaptersOrder().get()

    /**
     * Shares the event channel and viewModelScope with this ViewModel, so its messages reach the
     * same screen and its work is cancelled along with the ViewModel.
     */
    val progressTracker =
        ReaderCommentsManager(authManager, remoteSource, flowPreferences, eventChannel, viewModelScope)

    /**
     * -1 means no branch filter; any other value indexes localChaptersState in publishPages.
     */
    var selectedBranchIndex = -1

    /**
     * The default page falls back in turn: with no state and a current chapter at progress 5 it is
     * 5, and with neither it is 1. totalPages is kept from the old state, or -1 if there is none.
     * postValue works from any thread, but uiState.value keeps the old state until the main thread
     * applies it.
     */
    private fun updateUiState(page: Int = uiState.value?.currentPage ?: currentChapter?.progress ?: 1) {
        val totalPages = if (uiState.value != null) uiState.value!!.totalPages else -1
        uiState.postValue(
            ReaderUIState(
                title = media.name,
                chapter = currentChapter,
                branch = branch,
                currentPage = page,
                totalPages = totalPages
            )
        )
    }

    /**
     * The local loader runs on IO; a null result shows the message entry in place of a list.
     * Branch groups are cleared, since a local copy has none here, and then the list is published
     * with the bookmark mark.
     */
    private suspend fun loadLocalChapters() {
        val localChapters = withContext(Dispatchers.IO) {
            app.chapters.ChapterLoader(sourceRepository, media.slugUrl, localVersion!!)()
        }
        applyChapters("Здесь пока нет загруженных глав", localChapters?.map { it.toChapter() })
        localChaptersState.value = null
        publishPages(bookmarkDelegate.bookmarkContentId)
    }

    /**
     * The compact info carries the comments level in its height and the view value in its width. A
     * level of 3 or more sets the comments filter, the same threshold init and saveProgress use.
     * Errors are printed and swallowed, so init still goes on to the server and chapter loads.
     */
    private suspend fun refreshMediaInfo() {
        if (closeComments != null && media.id != -1L && media.name.isNotEmpty()) return

        runCatching {
            val compact = remoteSource.getExtendedApi().loadCompact(media)
            if (compact != null) {
                closeComments = compact.height
                closeView = compact.width
                if (closeComments!! >= 3) {
                    progressTracker.updateFilter(closeComments!!)
                }
                if (media.name.isEmpty() || media.id == -1L) {
                    media = compact
                    updateUiState()
                }
            }
        }.exceptionOrNull()?.printStackTrace()
    }

    /**
     * The bookmark is fetched only when the delegate has none and the user is signed in. The
     * restore target is then chosen this way: with restored id 10 and bookmark chapter 10, the
     * bookmark's copy replaces it; with restored 10 and bookmark 12, restored stays; with nothing
     * restored, the bookmark chapter is opened. Any exception ends the remaining steps, so a
     * failed chapter load also skips the branches and publishPages.
     */
    private suspend fun loadBranches() {
        runCatching {
            if (bookmarkDelegate.bookmark == null && authManager.hasToken()) {
                val result = remoteSource.getExtendedApi().loadBookmark(media)
                if (result != null) {
                    val bookmarkChapter = result.second
                    bookmarkDelegate.bookmark = result.first
                    bookmarkDelegate.bookmarkContentId = bookmarkChapter?.id
                    bookmarkDelegate.bookmarkChapter = bookmarkChapter
                    if (bookmarkChapter != null) {
                        val restored = restoredChapter
                        if (restored != null) {
                            if (restored.id == bookmarkChapter.id) {
                                restoredChapter = bookmarkChapter
                            }
                        } else {
                            restoredChapter = bookmarkChapter
                        }
                    }
                }
            }

            val chapters = sourceRepository.loadChapters(media.slugUrl, media.model, media.source, null)
            // For a local title the message is null, so a null list leaves the placeholder rows as
            // they are.
            applyChapters(if (isLocal) null else "Здесь пока нет глав", chapters)

            val branches = remoteSource.getBranchesApi().loadBranches(media.id, media.source)
            localChaptersState.value = branches?.map { ChapterItem.BranchGroup(it) }
            publishPages(bookmarkDelegate.bookmarkContentId)
        }.exceptionOrNull()?.printStackTrace()
    }

    /**
     * The delegate outlives this ViewModel and can hold another title's state. It is rebound only
     * when the slug differs: all of the old title's fields are reset, then the bookmark values
     * from the saved state are loaded. Local titles never bind it.
     */
    private fun initDelegates() {
        if (isLocal) return

        val currentMedia = media
        val slug = currentMedia.slugUrl
        if (bookmarkDelegate.media?.slugUrl != slug) {
            val previousMedia = bookmarkDelegate.media
            // Another title was bound to the delegate: drop its state
            if (previousMedia != null && previousMedia.slugUrl != currentMedia.slugUrl) {
                bookmarkDelegate.media = null
                bookmarkDelegate.bookmarkChapter = null
                bookmarkDelegate.bookmark = null
                bookmarkDelegate.lastChapterId = null
                bookmarkDelegate.bookmarkContentId = null
                bookmarkDelegate.lastSavedChapterId = -1L
                bookmarkDelegate.isSaving.set(false)
                bookmarkDelegate.lastBookmarkId = -1L
                bookmarkDelegate.onSaved = null
                bookmarkDelegate.onRemoved = null
                bookmarkDelegate.eventListener = null
            }
            bookmarkDelegate.media = currentMedia
            bookmarkDelegate.bookmark = bookmark
            bookmarkDelegate.lastChapterId = bookmarkContentId
            bookmarkDelegate.bookmarkContentId = bookmarkContentId
        }
        // These callbacks are assigned even when the slug already matched, so they always point at
        // this ViewModel and not at an earlier one.
        bookmarkDelegate.onSaved = {
            updateUiState()
        }
        bookmarkDelegate.onRemoved = {
            restoreReadingPosition()
        }
        bookmarkDelegate.eventListener = {
            eventChannel.send(it)
        }
    }

    /**
     * A chapter is read from its local copy when it is marked local and the reader_use_local
     * preference (default true) is on, or when the whole title is local.
     */
    fun isChapterLocal(chapter: Chapter): Boolean {
        return (chapter.local && flowPreferences.store.booleanPref("reader_use_local", true).get()) || isLocal
    }

    /**
     * With no branch chosen, the chapter's first branch is used. The previous load is cancelled,
     * and remote loading is turned off for a local title.
     */
    fun load(chapter: Chapter) {
        currentChapter = chapter
        // A reader just opened has no state yet: the pages open at the chapter's own page.
        if (uiState.value == null) updateUiState()
        if (branch == null && chapter.hasBranches()) {
            branch = chapter.branches?.firstOrNull()
        }
        loadJob?.cancel()
        loadJob = launchInViewModelScope(Dispatchers.Default) {
            chapterLoader.load(
                media = media,
                chapter = chapter,
                branch = branch,
                direction = 2,
                allowLocal = isChapterLocal(chapter),
                allowRemote = !isLocal
            )
        }
    }

    /**
     * Comments load only when they are not disabled and the tracker's threshold is below 3; the
     * delegate is looked up by the page index and the page id.
     */
    fun saveProgress(page: MangaPage, index: Int, reload: Boolean) {
        val contentId = page.id
        val tracker = progressTracker
        if (!flowPreferences.getReaderCommentsDisabled().get() && tracker.threshold < 3) {
            // The page's comment thread (keyed by the page id) is loaded for the page number.
            tracker.getOrCreateDelegate(index, contentId).reloadComments(
                contentId,
                "chapter",
                tracker.getPageUrl(page.slug),
                reload
            )
        }
    }

    /**
     * A null list shows the message entry, or leaves the list alone when there is no message.
     * Otherwise the list is stored where getChapters reads it, and a chapter is opened: the first
     * one (with its first branch) when nothing is being restored, or else the match for
     * restoredChapter, unless that is already the current chapter.
     */
    suspend fun applyChapters(message: String?, chapters: List<Chapter>?) {
        if (chapters == null) {
            if (message != null) {
                pagesState.value = arrayListOf(ChapterItem.TextEntry(text = message))
            }
            return
        }

        chapterLoader.chapters.value = chapters
        val restored = restoredChapter
        if (restored == null) {
            val firstChapter = chapters.firstOrNull()
            if (firstChapter != null) {
                branch = firstChapter.branches?.firstOrNull()
                withContext(Dispatchers.Main.immediate) { load(firstChapter) }
            }
        } else {
            val isSameChapter = currentChapter != null && restored.id == currentChapter!!.id
            if (!isSameChapter) {
                val matchingChapter = chapters.firstOrNull { chapter ->
                    if (restoredChapter!!.id == -1L) {
                        chapter.volume == restoredChapter!!.volume && chapter.number == restoredChapter!!.number
                    } else {
                        chapter.id == restoredChapter!!.id ||
                                chapter.branches?.any { it.id == restoredChapter!!.id } == true
                    }
                }
                if (matchingChapter != null) {
                    matchingChapter.progress = restoredChapter!!.progress
                    // If the bookmark pointed at the restored id, it is moved to the matched
                    // chapter, which can differ when a branch id matched.
                    if (bookmarkDelegate.bookmarkContentId == restoredChapter!!.id) {
                        bookmarkDelegate.bookmarkContentId = matchingChapter.id
                        bookmarkDelegate.bookmarkChapter = matchingChapter
                    }
                    if (branch == null && branchId != null) {
                        branch = matchingChapter.branches?.firstOrNull { it.id == branchId }
                    }
                    // The existing state object is changed in place and not re-emitted, and load
                    // then sees a non-null state, so it does not post one of its own.
                    uiState.value?.chapter = matchingChapter
                    uiState.value?.currentPage = matchingChapter.progress
                    // load reads uiState.value and sets currentChapter and branch, so it is
                    // switched to the main thread, where the screen's own calls run.
                    withContext(Dispatchers.Main.immediate) { load(matchingChapter) }
                }
            }
        }
    }

    /**
     * Also posts a new state on every call, with the page's slug (or the index when page is null)
     * as the current page.
     */
    fun onPageChanged(page: MangaPage?, index: Int) {
        if (page != null) {
            val effectiveBranchId = getEffectiveBranchId()
            val pageChapterId = page.chapterId
            // A page whose chapter id differs from the effective chapter or branch id belongs to a
            // neighbouring chapter. The reader has scrolled across a chapter boundary, so the
            // current chapter must follow.
            if (effectiveBranchId == null || pageChapterId != effectiveBranchId) {
                // currentIndex is -1 when the current chapter is not in the list, and that case
                // counts as moving forward.
                val chapters = getChapters()
                if (chapters != null) {
                    val currentIndex = chapters.indexOfFirst { chapter ->
                        val current = currentChapter
                        current != null && chapter.id == current.id
                    }
                    val newIndex = chapterLoader.chapters.value?.indexOfFirst { chapter ->
                        if (chapter.hasBranches()) {
                            chapter.branches?.firstOrNull { it.id == pageChapterId } != null
                        } else {
                            chapter.id == pageChapterId
                        }
                    }?.takeIf { it != -1 }

                    if (newIndex != null) {
                        val targetChapter = getChapters()?.getOrNull(newIndex)
                        if (targetChapter != null) {
                            val selectedBranch = branch
                            // The chosen branch id is kept through findBranch when the current
                            // chapter has branches or when moving backward; otherwise the target's
                            // first branch is used.
                            branch = if ((currentChapter?.hasBranches() == true || currentIndex > newIndex) && selectedBranch != null) {
                                targetChapter.findBranch(selectedBranch.id)
                            } else {
                                targetChapter.branches?.firstOrNull()
                            }
                            currentChapter = targetChapter
                            loadJob?.cancel()
                            // Example: current chapter at index 4 and the page's chapter at index
                            // 3 loads backward; index 5 loads forward.
                            loadJob = if (currentIndex > newIndex) {
                                launchInViewModelScope(Dispatchers.Default) {
                                    LoadBackwardCoroutine(this@ReaderViewModel, targetChapter)()
                                }
                            } else {
                                launchInViewModelScope(Dispatchers.Default) {
                                    LoadForwardCoroutine(this@ReaderViewModel, targetChapter)()
                                }
                            }
                        }
                    }
                }
            }
        }
        val pageNumber = page?.slug ?: index
        uiState.postValue(
            ReaderUIState(
                title = media.name,
                chapter = currentChapter,
                branch = branch,
                currentPage = pageNumber,
                totalPages = index
            )
        )
    }

    /**
     * The chapter and branch are written into the current state object before it is parcelled.
     * Bookmark values are saved only while the delegate is bound to this same title, so another
     * title's bookmark is never stored.
     */
    fun onSaveState(outState: Bundle) {
        outState.putParcelable("ru.zenvavo.reader.media", media)
        val state = uiState.value?.apply {
            this.chapter = currentChapter
            this.branch = this@ReaderViewModel.branch
        }
        outState.putParcelable("ru.zenvavo.reader.state", state)

        if (bookmarkDelegate.media?.slugUrl == media.slugUrl) {
            bookmarkDelegate.bookmark?.let { outState.putParcelable("ru.zenvavo.extra.bookmark", it) }
            bookmarkDelegate.bookmarkChapter?.let { outState.putParcelable("ru.zenvavo.extra.bookmark_content", it) }
            bookmarkDelegate.bookmarkContentId?.let { outState.putLong("ru.zenvavo.extra.bookmark_content_id", it) }
        }
    }

    /**
     * Example: with lastBookmarkId 7, seeking to 9 resets the saving state and calls onRemoved,
     * which initDelegates set to restoreReadingPosition; seeking to 7 again while nothing is
     * saving does nothing.
     */
    fun onChapterSeek(chapterId: Long) {
        val shouldReset = bookmarkDelegate.lastBookmarkId != chapterId || bookmarkDelegate.isSaving.get()
        if (shouldReset) {
            bookmarkDelegate.lastBookmarkId = chapterId
            bookmarkDelegate.lastSavedChapterId = chapterId
            bookmarkDelegate.isSaving.set(false)
            bookmarkDelegate.onRemoved?.invoke()
        }
    }

    /**
     * Nothing is written without a state, a chapter, a known page count, a real title id or a
     * chapter list.
     */
    fun saveHistory() {
        val state = uiState.value ?: return
        val chapterNow = state.chapter ?: return
        if (state.totalPages <= 0 || media.id == -1L) return

        val chapters = getChapters()
        if (chapters.isNullOrEmpty()) return

        val withBranches = chapterNow.withBranches
        val branches = chapterNow.branches
        // Team names are stored only for branched chapters: those flagged withBranches or with
        // more than one branch. The state's branch is preferred, else the first branch.
        val teams = if (withBranches || (!branches.isNullOrEmpty() && branches.size > 1)) {
            state.branch?.teamNames() ?: branches?.firstOrNull()?.teamNames()
        } else {
            null
        }

        saveHistoryJob?.cancel()
        saveHistoryJob = launchInViewModelScope(Dispatchers.IO) {
            val currentIndex = getChapters()?.indexOfLast { it.id == chapterNow.id } ?: -1
            val lastIndex = getChapters()!!.size - 1
            // Example: with 10 chapters, the current one at index 9 and page 20 of 20, the title
            // is marked finished.
            val isFinished = currentIndex >= lastIndex && state.currentPage >= state.totalPages
            val m = media

            db.syncRepository().send(
                HistoryItem(
                    m.id,
                    m.name,
                    m.imageUrl,
                    m.slugUrl,
                    m.type,
                    m.model,
                    m.source,
                    chapterNow.id,
                    localVersion,
                    isFinished,
                    Date().time,
                    chapterNow.volume,
                    chapterNow.number,
                    branch?.id,
                    teams,
                    state.currentPage,
                    state.totalPages
                )
            )
        }
    }

    /**
     * Nothing reloads unless forced or the chapter or branch differs. The loaded pages, loaded ids
     * and page tasks are cleared first; the tasks are cleared under a lock on the same list. A
     * forced reload keeps the current page, while any other reload goes back to page 1.
     */
    fun openChapter(chapter: Chapter, newBranch: Branch?, force: Boolean) {
        val shouldReload = force || (currentChapter?.id != chapter.id) || (branch?.id != newBranch?.id)
        if (!shouldReload) return

        chapterLoader.pages.value = null
        chapterLoader.loadedChapterIds.clear()
        synchronized(pageLoader.tasks) {
            pageLoader.tasks.clear()
        }
        branch = newBranch
        load(chapter)
        if (!force) {
            updateUiState(1)
        }
    }

    /**
     * Runs only with a bookmark, a state, a remote title and a current chapter that is in the
     * list.
     */
    fun restoreReadingPosition() {
        if (bookmarkDelegate.bookmark == null) return
        val state = uiState.value ?: return
        if (isLocal) return

        val current = currentChapter
        val chapters = getChapters() ?: return
        val savedChapterIndex = chapters.indexOfFirst { it.id == bookmarkDelegate.bookmarkContentId }
        val savedIndex = if (savedChapterIndex == -1) null else savedChapterIndex
        val currentChapterIndex = chapters.indexOfFirst { current != null && it.id == current.id }
        val currentIndex = if (currentChapterIndex == -1) null else currentChapterIndex
        val validIndex = currentIndex ?: return

        // Example: with the bookmark at index 5, current index 3 is skipped because it is before
        // the bookmark, and 9 is skipped because it is more than 2 chapters away; 6 goes on. While
        // a save is in progress, any bookmark at or after the current index is also skipped.
        val skipRestore = (bookmarkDelegate.isSaving.get() && savedIndex != null && savedIndex >= validIndex) ||
                (savedIndex != null && (validIndex < savedIndex || kotlin.math.abs(validIndex - savedIndex) > 2))
        if (skipRestore) return

        val page: Int
        val number: Int
        val chapterId: Long
        // When the last saved id is the current chapter, the bookmark is moved to the chapter's
        // last page; number is always the 1-based list position.
        if (bookmarkDelegate.lastSavedChapterId != -1L && current != null && bookmarkDelegate.lastSavedChapterId == current.id) {
            val chapterIndex2 = chapters.indexOfFirst { it.id == current.id }
            if (chapterIndex2 == -1) return
            page = state.totalPages
            number = chapterIndex2 + 1
            chapterId = current.id
        } else {
            val savedChapter = bookmarkDelegate.bookmarkChapter
            // Otherwise the bookmark is saved at the shown page, but only if the delegate's
            // chapter is the current one and a saved id is set, or if the bookmark is already at
            // the current index.
            val shouldUseSavedChapter = bookmarkDelegate.lastSavedChapterId != -1L && savedChapter != null && savedChapter.id == current?.id
            val matchesSaved = savedIndex != null && validIndex == savedIndex
            if (!shouldUseSavedChapter && !matchesSaved) return
            page = state.currentPage
            chapterId = current!!.id
            number = validIndex + 1
        }

        // The network save needs a signed-in user, but the local delegate state below is updated
        // either way.
        if (bookmarkDelegate.authManager.hasToken()) {
            bookmarkDelegate.job?.cancel()
            bookmarkDelegate.job = bookmarkDelegate.scope.launch(Dispatchers.Default) {
                bookmarkDelegate.saveBookmark(chapterId, number, page, false, false)
            }
        }
        bookmarkDelegate.bookmarkChapter = current
        bookmarkDelegate.lastSavedChapterId = -1L
        bookmarkDelegate.isSaving.set(false)
    }

    /**
     * Saves a bookmark. A local title only shows a toast. number is the 1-based list position, 0
     * if the chapter is missing and 1 if there is no list. When signed out, the auth prompt runs
     * blocking the caller's thread; when signed in, the previous save is cancelled and a new one
     * runs with the loading flag.
     */
    fun loadPages(chapter: Chapter, page: Int, replace: Boolean, notifyUser: Boolean, loading: MutableLiveData<Boolean>) {
        if (isLocal) {
            if (notifyUser) {
                eventChannel.trySendBlocking(Toast.create("Вы не можете поставить закладку к загруженному тайтлу."))
            }
            return
        }

        val chapterId = chapter.id
        val chapters = getChapters()
        val number = if (chapters != null) chapters.indexOfFirst { it.id == chapter.id } + 1 else 1
        val delegate = bookmarkDelegate
        if (!delegate.authManager.hasToken()) {
            if (notifyUser) {
                runBlocking { delegate.notifyAuthRequired() }
            }
        } else {
            delegate.job?.cancel()
            delegate.job = delegate.scope.launchLoadingJob(loading, Dispatchers.Default) {
                delegate.saveBookmark(chapterId, number, page, replace, notifyUser)
            }
        }
    }

    fun getChapters(): List<Chapter>? = chapterLoader.chapters.value

    fun getUiBranchId(): Long? = uiState.value?.branch?.id

    /**
     * A cached value is passed to the callback at once. Otherwise each call starts a fetch that
     * waits for any active earlier one. The callback runs on the main thread, and a null result
     * leaves the cache empty, so the next call fetches again.
     */
    fun getExtended(callback: (ExtendedMedia) -> Unit) {
        val m = extendedMedia
        if (m != null) {
            callback(m)
        } else {
            val previousJob = extendedJob
            extendedJob = launchInViewModelScope(Dispatchers.Default) {
                if (previousJob != null && previousJob.isActive) {
                    previousJob.join()
                }
                runCatching {
                    val extended = remoteSource.getExtendedApi().loadExtended(media)
                    withContext(Dispatchers.Main) {
                        extendedMedia = extended
                        if (extended != null) callback(extended)
                    }
                }.exceptionOrNull()?.printStackTrace()
            }
        }
    }

    fun buildReaderIntent(intent: Intent): Intent? {
        if (isLocal) return null

        val state = uiState.value
        val chapters = getChapters()
        // The 1-based position of the bookmark's chapter; 0 if it is not in the list, and 1 if
        // there is no list.
        val index = chapters?.indexOfFirst { it.id == bookmarkDelegate.bookmarkChapter?.id }?.plus(1) ?: 1
        val last = getChapters()?.lastOrNull()?.number
        return bookmarkDelegate.buildBookmarkIntent(intent, state, index, last)
    }

    /**
     * From API 33 on, the typed getParcelable is used, and older versions cast the result. A
     * missing title keeps the current one. A saved chapter that differs from restoredChapter takes
     * the saved page as its progress and becomes the restore target, which applyChapters uses when
     * it next runs; the branch changes only if one was saved.
     */
    @Suppress("DEPRECATION")
    fun onRestoreState(savedInstanceState: Bundle) {
        media = (if (Build.VERSION.SDK_INT >= 33) {
            savedInstanceState.getParcelable("ru.zenvavo.reader.media", Media::class.java)
        } else {
            savedInstanceState.getParcelable<Parcelable>("ru.zenvavo.reader.media") as? Media
        }) ?: media

        val state = if (Build.VERSION.SDK_INT >= 33) {
            savedInstanceState.getParcelable("ru.zenvavo.reader.state", ReaderUIState::class.java)
        } else {
            savedInstanceState.getParcelable<Parcelable>("ru.zenvavo.reader.state") as? ReaderUIState
        }

        if (state != null) {
            uiState.value = state
            if (state.chapter != null && state.chapter?.id != restoredChapter?.id) {
                state.chapter?.progress = state.currentPage
                restoredChapter = state.chapter
                if (state.branch != null) {
                    branch = state.branch
                }
            }
        }

        if (!isLocal) {
            bookmarkDelegate.restoreState(savedInstanceState, media)
        }
    }

    /**
     * The download task is looked up by the extended title id when that is known, else by the
     * title id. A branch filter applies only when selectedBranchIndex points at a loaded group.
     */
    fun publishPages(bookmarkedId: Long?) {
        val list = getChapters()
        val descending = sortOrder == SortOrder.DESCENDING
        val task = downloadManager.findTask(extendedMedia?.id ?: media.id) as? MangaDownloadTask
        var selectedBranch: Branch? = null
        if (selectedBranchIndex != -1) {
            selectedBranch = localChaptersState.value?.getOrNull(selectedBranchIndex)?.branch
        }
        pagesState.value = ChapterListBuilder.buildItems(list, bookmarkedId, descending, task, selectedBranch)
    }

    /**
     * Example: for chapter 40 with branches 55 and 56 and no branch chosen, this gives 55; with
     * branch 56 chosen, 56; for a chapter without branches and no branch chosen, 40.
     */
    fun getEffectiveBranchId(): Long? {
        val c = currentChapter
        val hasBranches = c != null && c.hasBranches()
        return if (hasBranches && branch == null) {
            currentChapter?.branches?.firstOrNull()?.id ?: currentChapter?.id
        } else {
            branch?.id ?: currentChapter?.id
        }
    }


    /**
     * Order matters here. The comments filter and the restore target from the saved state come
     * first, then the delegate is bound, because loadBranches reads its bookmark. Only then does
     * loading start.
     */
    init {
        if (closeComments != null && closeComments!! >= 3) {
            progressTracker.updateFilter(closeComments!!)
        }

        val state = uiState.value
        if (state != null) {
            val stateChapter = state.chapter
            if (stateChapter != null && stateChapter.id != restoredChapter?.id) {
                state.chapter?.progress = state.currentPage
                restoredChapter = state.chapter
            }
        }

        initDelegates()
        // A local title without a version takes the remote path.
        val isLocalWithVersion = isLocal && localVersion != null
        val initJob = launchWithLoadingState(Dispatchers.Default) {
            if (isLocalWithVersion) {
                loadLocalChapters()
            } else {
                refreshMediaInfo()
                // The image servers of the title's site (ConstantsRoute), before any page loads.
                runCatching { pageLoader.loadServers(media.source) }.exceptionOrNull()?.printStackTrace()
                loadBranches()
            }
        }
        // Only the local path posts the end of loading here.
        if (isLocalWithVersion) {
            initJob.invokeOnCompletion { isLoading.postValue(false) }
        }
    }

    /** The connection state the reader screen reports. */
    val isNetworkAvailable = MutableLiveData<Boolean>()

    /** Whether the reader's bars may be shown. */
    val barsEnabled = MutableLiveData(true)

    /** The events sent through the event channel (toasts, saved bookmarks), for the reader screen. */
    val events = eventChannel.receiveAsFlow()

    /** The title's comments level; 3 or more restricts the comments. */
    val userLevel: Int? get() = closeComments

    /**
     * Posts a state with this page and keeps the known total.
     */
    fun setPage(page: Int) = updateUiState(page)

    /** Bookmarks the open chapter at the shown page. */
    fun toggleBookmark(loading: MutableLiveData<Boolean>) {
        val chapter = currentChapter ?: return
        // Saves with replace and user notices turned on, at the shown page or page 1.
        loadPages(chapter, uiState.value?.currentPage ?: 1, true, true, loading)
    }

    /** Loads the chapters and branches again, then runs onComplete on the main thread. */
    suspend fun refreshChapters(onComplete: () -> Unit) {
        // Fetches the bookmark, chapters and branches again; applyChapters does not reopen the
        // restore target when it is already the current chapter.
        loadBranches()
        withContext(Dispatchers.Main) { onComplete() }
    }

    suspend fun likeChapter(chapterId: Long) {
        // No error handling here: failures reach the caller.
        remoteSource.getBranchesApi().likeChapter(chapterId, media.source)
    }

    /** Adds the user to the signed-in user's ignore list. */
    fun ignoreUser(user: LibUser) {
        // Signed-out users get no action and no message; the signed-in user is asserted to be
        // present.
        if (!authManager.hasToken()) return
        launchInViewModelScope(Dispatchers.Default) {
            runCatching {
                remoteSource.userApi().addIgnore(authManager.user!!.id, user.id, SourceTypes.siteId, null)
            }.exceptionOrNull()?.printStackTrace()
        }
    }

    /**
     * Shows page [newPage] of the comments of [page]'s thread: the thread gets a comments model for
     * that page, loaded unless [keepLoaded] is set.
     */
    fun changeCommentsPage(page: CommentsPage, newPage: Int, keepLoaded: Boolean) {
        // The old comments model for this thread is dropped, so getOrCreateDelegate builds a new
        // one for newPage and does not return the old one.
        progressTracker.delegates.remove(page.id)
        val delegate = progressTracker.getOrCreateDelegate(newPage, page.id)
        if (!keepLoaded) {
            delegate.reloadComments(page.id, "chapter", progressTracker.getPageUrl(newPage), false)
        }
    }
}
