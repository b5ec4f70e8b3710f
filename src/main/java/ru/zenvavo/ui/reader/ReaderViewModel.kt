/*
 * Holds the reader screen's state for one media title. It reads the media, branch, chapter,
 * bookmark and local-mode arguments from the saved state, loads the chapter list and picks the
 * chapter to open. When a local version is given, stored chapters load first and the source is
 * queried afterwards. Chapter choice flows through applyChapters and loadChapter into
 * chapterLoader, and each new load cancels the previous loadJob. State is published through
 * uiState and pageItems, and the shared bookmarkDelegate is wired up in init before loading, with
 * callbacks that drive updateUiState and prefetchNext.
 */
package ru.zenvavo.ui.reader

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import auth.AuthManager
import base.BaseViewModel
import delegate.BookmarkDelegate
import download.DownloadManager
import downloadstate.DownloadedInfo
import events.UiEvent
import items.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import loader.ChapterLoader
import loader.PageLoader
import navigation.ReaderNavigator
import pages.PageSource
import preferences.FlowPreferences
import remote.RemoteSource
import repository.SourceRepository
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.client.storage.model.LocalChapter
import ru.zenvavo.database.LibDatabase
import ru.zenvavo.ui.comments.CommentsController
import ru.zenvavo.ui.preview.PreviewViewModel
import sorting.SortDirection
import kotlin.math.abs

/**
 * chapterLoader is the only public dependency; its chapters value is the list every other method
 * reads through getChapters.
 */
class ReaderViewModel(
    savedStateHandle: SavedStateHandle,
    private val sourceRepository: SourceRepository,
    private val database: LibDatabase,
    private val bookmarkDelegate: BookmarkDelegate,
    private val authManager: AuthManager,
    private val downloadManager: DownloadManager,
    private val flowPreferences: FlowPreferences,
    private val remoteSource: RemoteSource,
    val chapterLoader: ChapterLoader,
    private val pageLoader: PageLoader
) : BaseViewModel() {
    /**
     * Required argument: the !! throws at construction if the saved state has no media under this
     * key.
     */
    val media: Media = savedStateHandle.get<Media>("ru.zenvavo.reader.media")!!

    /**
     * Mutable because selectChapter and applyChapters replace it; null means no branch is passed
     * to chapterLoader.
     */
    var branch: Branch? = savedStateHandle.get<Branch>("ru.zenvavo.reader.branch")

    /**
     * A missing flag defaults to false, so the screen reads from the source.
     */
    val isLocal: Boolean = savedStateHandle.get<Boolean>("isLocal") ?: false
    /**
     * Stored chapters are loaded first only when isLocal is true and this is non-null.
     */
    val localVersion: Int? = savedStateHandle.get<Int>("localVersion")

    private var extendedMedia: ExtendedMedia? = null

    /**
     * Chapter to restore; loadChapters may replace it with the bookmarked chapter, and
     * applyChapters matches it against the loaded list.
     */
    private var savedChapter = savedStateHandle.get<Chapter>("ru.zenvavo.reader.chapter")
    var chapterLoaded = false
    /**
     * Chapter most recently handed to the loader, set by loadChapter and navigateToChapter.
     */
    private var currentChapter: Chapter? = null

    val bookmark: Bookmark? = savedStateHandle.get<Bookmark>("ru.zenvavo.reader.bookmark")
    /**
     * Seeded into bookmarkDelegate as both bookmarkChapterId and initialChapterId when a different
     * title is opened.
     */
    private val bcId: Long? = savedStateHandle.get<Long>("ru.zenvavo.reader.bcId")
    private val comment: Comment? = savedStateHandle.get<Comment>("comment")

    /**
     * Buffered, so senders such as the delegate's eventSender suspend only when the buffer is
     * full.
     */
    val eventChannel = Channel<UiEvent>(Channel.BUFFERED)

    /**
     * Starts from the saved value, which may be null until updateUiState or navigateToChapter
     * assigns a new ReaderUIState.
     */
    val uiState = MutableLiveData(savedStateHandle.get<ReaderUIState>("ru.zenvavo.reader.state"))
    val loadingState = MutableLiveData(true)

    /**
     * Null until branches are fetched; local loading resets it to null.
     */
    val branchesFlow = MutableStateFlow<List<ListItem.BranchItem>?>(null)

    /**
     * -1 means no branch is selected, so updatePages passes a null branch.
     */
    var branchIndex: Int = -1
    /**
     * Sixteen placeholder chapter items are shown until updatePages or a message replaces them.
     */
    private val pageItems = MutableStateFlow<List<ListItem>>(List(16) { ListItem.ChapterItem(isPlaceholder = true) })
    /**
     * Read once at construction; DESCENDING sets the goingUp flag passed by updatePages.
     */
    var sortOrder: SortDirection = flowPreferences.chapterSortOrder().get()
    private var loadJob: Job? = null
    var branchLoaded: Boolean = false
    private var extendedJob: Job? = null
    var syncJob: Job? = null
    private val navigator = ReaderNavigator(
        authManager,
        remoteSource,
        flowPreferences,
        eventChannel,
        viewModelScope
    )

    /**
     * Defaults keep the current page and gravity; with no uiState the page falls back to the
     * current chapter's page, then 1, and gravity to -1. E.g. with uiState null and
     * currentChapter.page 7, updateUiState() publishes page 7 and gravity -1.
     */
    private fun updateUiState(
        page: Int = uiState.value?.page ?: (currentChapter?.page ?: 1),
        gravity: Int = uiState.value?.gravity ?: -1
    ) {
        uiState.value = ReaderUIState(media.type, currentChapter, page, gravity)
    }

    init {
        // Runs before any loading, so the delegate's bookmark state for this media is in place
        // when loadChapters reads it.
        this.initDelegates()
        // Local reading with a known version starts from the stored chapters, then refreshes from the source
        val localResult = isLocal && localVersion != null
        launchCoroutine(Dispatchers.Default) {
            if (localResult) loadLocalChapters() else loadChapters()
        }.also {
            // invokeOnCompletion fires whether the local load completed, failed or was cancelled,
            // so the remote refresh still follows.
            if (localResult) it.invokeOnCompletion {
                launchCoroutine(Dispatchers.Default) {
                    loadChapters()
                }
            }
        }
    }

    /**
     * The !! relies on init calling this only when localVersion is non-null.
     */
    private suspend fun loadLocalChapters() {
        val localChapters = sourceRepository.getLocalChapters(media.slug, localVersion!!)
            ?.map(LocalChapter::toChapter)
        // applyChapters can set uiState through updateUiState, and LiveData values must be set on
        // the main thread.
        withContext(Dispatchers.Main) {
            applyChapters("\u0417\u0434\u0435\u0441\u044c \u043f\u043e\u043a\u0430 \u043d\u0435\u0442 \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d\u043d\u044b\u0445 \u0433\u043b\u0430\u0432", localChapters)
        }
        // Local mode shows no branches; the list is rebuilt around the bookmark chapter id.
        branchesFlow.value = null
        updatePages(bookmarkDelegate.bookmarkChapterId)
    }


    private suspend fun loadChapters() {
        try {
            // The remote bookmark is fetched only when none is set yet and the user is authorized.
            if (bookmarkDelegate.bookmark == null && authManager.isAuthorized()) {
                val bookmarkInfo = remoteSource.mediaApi().getBookmark(media)
                if (bookmarkInfo != null) {
                    bookmarkDelegate.bookmark = bookmarkInfo.first
                    val chapter = bookmarkInfo.second
                    bookmarkDelegate.bookmarkChapterId = chapter?.id
                    if (chapter != null) {
                        // An explicitly saved chapter is replaced only when the ids match, so the
                        // bookmark's chapter object, with its page, is used instead.
                        if (savedChapter != null) {
                            if (savedChapter!!.id == chapter.id) savedChapter = chapter
                        } else savedChapter = chapter
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // A failed bookmark fetch ends the whole load, so no chapters are requested.
            return
        }
        try {
            val chapters = sourceRepository.getChapters(
                media.slug,
                media.slugUrl,
                media.siteId,
                null
            )
            withContext(Dispatchers.Main) {
                // In local mode the message is null, so a null remote list leaves the stored
                // chapters on screen instead of showing a message.
                applyChapters(
                    if (isLocal) {
                        null
                    } else {
                        "\u0417\u0434\u0435\u0441\u044c \u043f\u043e\u043a\u0430 \u043d\u0435\u0442 \u0433\u043b\u0430\u0432"
                    }, chapters
                )
            }
            val branches = remoteSource.branchApi().getBranches(media.id, media.siteId)
            // A null response keeps branchesFlow null.
            branchesFlow.value = branches?.map { ListItem.BranchItem(it) }
            updatePages(
                bookmarkId = bookmarkDelegate.bookmarkChapterId
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when the hideComments preference is set; the chapter id comes from the page,
     * not from currentChapter.
     */
    fun showComments(page: PageSource, position: Int, restorePosition: Boolean) {
        val chapterId = page.chapterId
        if (!navigator.flowPreferences.hideComments().get()) {
            CommentsController.open(
                navigator.commentsTarget(position, page.index),
                chapterId,
                "chapter",
                navigator.commentsTitle(page.number),
                restorePosition
            )
        }
    }

    /**
     * Publishes the loaded list and decides which chapter to open. With no saved chapter it opens
     * the first chapter on that chapter's first branch. Otherwise it looks up the saved chapter:
     * id -1 matches by volume and number, any other id matches the chapter id or one of its branch
     * chapter ids. E.g. saved id -1 with volume 2 and number 5 picks the first chapter with volume
     * 2 and number 5.
     */
    private fun applyChapters(
        message: String?,
        rawChapters: List<Chapter>?
    ) {
        val chapters = rawChapters ?: run {
            // A null list shows a single message item when a message is given, otherwise it leaves
            // pageItems unchanged.
            if (message != null) pageItems.value = listOf(ListItem.MessageItem(message))
            return@applyChapters
        }
        chapterLoader.chapters.value = chapters
        if (savedChapter == null) {
            val chapter = chapters.firstOrNull()
            if (chapter != null) {
                branch = chapter.branches?.firstOrNull()
                loadChapter(chapter)
                updateUiState()
            }
            return@applyChapters
        }
        // Skips reloading when the saved chapter is already current, so a second pass after a
        // local load does not restart the loader for the same id.
        if (currentChapter != null && savedChapter!!.id == currentChapter!!.id) return@applyChapters
        val toolbarChapter = chapters.firstOrNull { chapter ->
            if (savedChapter!!.id == -1L) {
                chapter.volume == savedChapter!!.volume &&
                    chapter.number == savedChapter!!.number
            } else {
                chapter.id == savedChapter!!.id ||
                    chapter.branches?.any { it.chapterId == savedChapter!!.id } == true
            }
        } ?: return@applyChapters
        // A bookmark pointing at the saved id moves to the matched chapter's id, which differs
        // when the match came through a branch or through volume and number.
        if (bookmarkDelegate.bookmarkChapterId != null && bookmarkDelegate.bookmarkChapterId == savedChapter!!.id) {
            bookmarkDelegate.bookmarkChapterId = toolbarChapter.id
        }
        // The saved page carries over to the matched chapter; uiState is changed in place, so
        // LiveData observers are not notified by these two lines.
        toolbarChapter.page = savedChapter!!.page
        uiState.value?.chapter = toolbarChapter
        uiState.value?.page = toolbarChapter.page
        loadChapter(toolbarChapter)
    }

    /**
     * The direction argument is 0 when the target comes before the current chapter in the list and
     * 1 otherwise, including when the current chapter is not found (index -1). E.g. current index
     * 4 and target 2 pass 0. uiState is always replaced, using the page's number when a page is
     * given and position otherwise.
     */
    fun navigateToChapter(chapter: PageSource?, position: Int) {
        if (chapter != null && (currentChapter == null || chapter.chapterId != currentChapter!!.id)) {
            if (getChapters() != null) {
                val currentIndex =
                    getChapters()!!.indexOfFirst { item -> currentChapter != null && item.id == currentChapter!!.id }
                if (getChapters() != null) {
                    val targetIndex =
                        getChapters()!!.indexOfFirst { item: Chapter -> item.id == chapter.chapterId }
                    val model = if (getChapters() != null) getChapters()!!
                        .getOrNull(targetIndex) else null
                    if (model != null) {
                        this.currentChapter = model
                        if (currentIndex > targetIndex) {
                            // Any earlier load job is cancelled before the new one replaces it.
                            loadJob?.cancel()
                            loadJob = launchJob(Dispatchers.Default) {
                                chapterLoader.load(media, model, branch, 0, shouldUseLocal(model))
                            }
                        } else {
                            loadJob?.cancel()
                            loadJob = launchJob(Dispatchers.Default) {
                                chapterLoader.load(media, model, branch, 1, shouldUseLocal(model))
                            }
                        }
                    }
                }
            }
        }
        uiState.value =
            ReaderUIState(media.type, currentChapter, if (chapter != null) chapter.number else position, position)
    }

    /**
     * Acts only when the visible chapter changes or the bookmark is dirty: it records the chapter
     * as pending, clears the dirty flag and fires onChapterChanged, which initDelegates binds to
     * prefetchNext.
     */
    fun updateBookmarkPosition(chapterId: Long) {
        if (bookmarkDelegate.visibleChapterId != chapterId || bookmarkDelegate.isDirty.get()) {
            bookmarkDelegate.visibleChapterId = chapterId
            bookmarkDelegate.pendingChapterId = chapterId
            bookmarkDelegate.isDirty.set(false)
            bookmarkDelegate.onChapterChanged?.invoke()
        }
    }

    /**
     * Re-selecting the current chapter on the same branch is ignored unless restoring. Otherwise
     * the page list and both loader caches are cleared before loading, and a selection that is not
     * a restore resets the page to 1.
     */
    fun selectChapter(chapter: Chapter, nextChapter: Branch?, restored: Boolean) {
        if (!restored) {
            if (currentChapter != null && currentChapter!!.id == chapter.id) {
                val prevBranchId = branch?.id
                val nextBranchId = nextChapter?.id
                if (prevBranchId == nextBranchId) return
            }
        }
        chapterLoader.apply {
            pages.value = null
            cache.clear()
        }
        // Locks on the cache itself, so the clear is ordered with any other code that synchronizes
        // on it.
        synchronized(pageLoader.cache) {
            pageLoader.cache.clear()
        }
        branch = nextChapter
        loadChapter(chapter)
        if (!restored) updateUiState(1)
    }

    /**
     * Updates the bookmark as reading moves on. It returns early in local mode, or with no
     * bookmark, no uiState, or a current chapter missing from the list. It also returns when a
     * dirty bookmark is at or after the current chapter, when the current chapter comes before the
     * bookmark, or when they are more than two positions apart. E.g. bookmark index 3 and current
     * index 6 are 3 apart, so nothing is saved.
     */
    fun prefetchNext() {
        if (bookmarkDelegate.bookmark == null) return
        val uiState = uiState.value ?: return
        if (isLocal) return
        val currentChapter = currentChapter
        val chapters = getChapters() ?: return
        val bookmarkIndex = chapters
            .indexOfFirst { it.id == bookmarkDelegate.bookmarkChapterId }
            .run { if (this == -1) null else this }
        val currentChapterIndex = chapters
            .indexOfFirst { it.id == currentChapter?.id }
            .run { if (this == -1) null else this }
        currentChapterIndex ?: return
        if (bookmarkDelegate.isDirty.get() && bookmarkIndex != null && bookmarkIndex >= currentChapterIndex) return
        if (bookmarkIndex != null && currentChapterIndex < bookmarkIndex || bookmarkIndex != null && (abs(
                currentChapterIndex - bookmarkIndex
            ) > 2)
        ) return
        val nextChapter: Chapter
        val nextIndex: Int
        val gravity: Int
        // When the pending chapter is the current one, the bookmark targets the following chapter
        // with gravity 1, or stays on the current chapter with the existing gravity at the end of
        // the list. nextIndex is one-based, so current index 4 with a following chapter gives 6.
        if (bookmarkDelegate.pendingChapterId != -1L &&
            currentChapter != null &&
            bookmarkDelegate.pendingChapterId == currentChapter.id
        ) {
            val savedChapterIndex = chapters
                .indexOfFirst { it.id == currentChapter.id }
                .run { if (this == -1) null else this } ?: return
            val followingChapter = chapters.getOrNull(savedChapterIndex + 1)
            nextChapter = followingChapter ?: currentChapter
            nextIndex = savedChapterIndex + if (followingChapter == null) 1 else 2
            gravity = if (followingChapter == null) uiState.gravity else 1
        } else if (bookmarkDelegate.pendingChapterId != -1L && currentChapter != null || bookmarkIndex != null && currentChapterIndex == bookmarkIndex) {
            nextIndex = currentChapterIndex + 1
            nextChapter = currentChapter!!
            gravity = uiState.page
        } else return
        bookmarkDelegate.updateBookmark(
            nextChapter.id,
            nextIndex,
            gravity,
            false,
            false
        )
        // Clearing the pending and dirty state stops the same move from being saved again on the
        // next callback.
        bookmarkDelegate.lastChapter = nextChapter
        bookmarkDelegate.pendingChapterId = -1L
        bookmarkDelegate.isDirty.set(false)
    }

    /**
     * Saves a bookmark for the chapter. The position passed is the chapter's one-based index in
     * the list, or 0 when the list is not loaded or the chapter is not in it.
     */
    fun downloadChapter(
        chapter: Chapter,
        readingTime: Int,
        keepStartChapter: Boolean,
        fromMenu: Boolean,
        loading: MutableLiveData<Boolean>
    ) {
        if (isLocal) return
        val chapterId = chapter.id
        val currentPage = if (getChapters() != null) {
            getChapters()!!.indexOfFirst { ch -> ch.id == chapter.id } + 1
        } else 0
        bookmarkDelegate.saveBookmark(
            chapterId,
            currentPage,
            readingTime,
            keepStartChapter,
            fromMenu,
            loading
        )
    }

    fun getChapters(): List<Chapter>? = chapterLoader.chapters.value

    /**
     * A cached ExtendedMedia is passed to onLoaded at once on the caller's thread; otherwise it is
     * fetched in the background and onLoaded runs on Main. A failed fetch is only logged and
     * onLoaded is not called.
     */
    fun getExtended(onLoaded: (ExtendedMedia) -> Unit) {
        if (extendedMedia != null) {
            onLoaded(extendedMedia!!)
        } else {
            val previousJob = extendedJob
            this.extendedJob = launchJob(Dispatchers.Default) {
                // Let an earlier request finish before starting a new one
                if (previousJob != null && previousJob.isActive) previousJob.join()
                try {
                    val extended = remoteSource.mediaApi()
                        .getExtended(media)
                    withContext(Dispatchers.Main) {
                        extendedMedia = extended
                        onLoaded(extended)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns null in local mode. The chapter position is the one-based index of the delegate's
     * last chapter: 0 if it is not in the list, 1 if the list is not loaded.
     */
    fun attachChapterExtras(intent: Intent): Intent? =
        if (isLocal) null else bookmarkDelegate.createResultIntent(
            intent,
            uiState.value,
            getChapters()?.let { chapters -> chapters.indexOfFirst { it.id == bookmarkDelegate.lastChapter?.id } + 1 } ?: 1,
            getChapters()?.lastOrNull()?.number
        )

    /**
     * Skipped in local mode, so the delegate keeps whatever state it had. It may hold another
     * title's state, which is reset only when a different slug was open before being seeded from
     * the saved arguments. The three callbacks are rebound to this instance whenever the screen is
     * not local.
     */
    private fun initDelegates() {
        if (isLocal) return
        media.also {
            if (bookmarkDelegate.media?.slug != it.slug) {
                if (bookmarkDelegate.media != null && bookmarkDelegate.media?.slug != media.slug) {
                    // Another title was open before: drop its bookmark state
                    bookmarkDelegate.media = null
                    bookmarkDelegate.lastChapter = null
                    bookmarkDelegate.bookmark = null
                    bookmarkDelegate.initialChapterId = null
                    bookmarkDelegate.bookmarkChapterId = null
                    bookmarkDelegate.pendingChapterId = -1L
                    bookmarkDelegate.isDirty.set(false)
                    bookmarkDelegate.visibleChapterId = -1L
                    bookmarkDelegate.onStateChanged = null
                    bookmarkDelegate.onChapterChanged = null
                    bookmarkDelegate.eventSender = null
                }
                bookmarkDelegate.media = it
                bookmarkDelegate.bookmark = bookmark
                bookmarkDelegate.bookmarkChapterId = bcId
                bookmarkDelegate.initialChapterId = bcId
            }
        }
        bookmarkDelegate.eventSender = { event ->
            eventChannel.send(event)
        }
        bookmarkDelegate.onStateChanged = {
            updateUiState()
        }
        bookmarkDelegate.onChapterChanged = {
            prefetchNext()
        }
    }

    /**
     * Downloaded chapters are read locally unless the reader_use_local preference is off (default
     * on); local mode always reads locally.
     */
    fun shouldUseLocal(chapter: Chapter): Boolean {
        return (chapter.isDownloaded && flowPreferences.preferences.getBoolean(
            "reader_use_local",
            true
        ).get()) || isLocal
    }

    /**
     * Every chapter opened through applyChapters or selectChapter passes direction argument 2 and
     * cancels any earlier load.
     */
    private fun loadChapter(chapter: Chapter) {
        currentChapter = chapter
        loadJob?.cancel()
        loadJob = launchJob(Dispatchers.Default) {
            chapterLoader.load(
                media,
                chapter,
                branch,
                2,
                shouldUseLocal(chapter)
            )
        }
    }

    /**
     * Rebuilds the chapter list items from the loaded chapters, the sort direction, the download
     * state and the selected branch. Download state is looked up by the extended media id when it
     * is known, else by the media id, and any state that is not DownloadedInfo becomes null.
     */
    fun updatePages(bookmarkId: Long?) {
        val pages = getChapters()
        val goingUp = this.sortOrder === SortDirection.DESCENDING
        val info = downloadManager.getState(
            extendedMedia?.id ?: media.id
        ) as? DownloadedInfo
        // A branchIndex beyond the branch list also yields null through getOrNull.
        val archived: Branch? =
            if (branchIndex != -1) {
                branchesFlow
                    .value
                    ?.getOrNull(branchIndex)?.branch
            } else {
                null
            }
        pageItems.value = PreviewViewModel.buildChapterItems(
            pages,
            bookmarkId,
            goingUp,
            info,
            archived
        )
    }

}
