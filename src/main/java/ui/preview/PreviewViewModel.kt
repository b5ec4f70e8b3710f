package ui.preview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.chapters.ChapterItem
import app.comment.CommentNode
import app.comments2.CommentsDelegate
import app.comments2.CommentsViewModel2
import comment.item.CommentItem
import app.chapters.SourceRepository
import app.client.SettingsStore
import app.download.DownloadManager
import app.errors.ToastException
import app.storage.StorageProvider
import app.ui.BaseViewModel
import app.ui.cache.ContentCache
import content2.RemoteSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import persons.CastSection.PersonRole
import ru.zenvavo.client.model.filter.IndependentFilter
import ru.mangalib.lite.R
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.client.storage.model.LocalMedia
import ru.zenvavo.database.LibDatabase
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import session.AuthManager

/**
 * The title page's state, shared by the page and its tabs (details, chapters, comments) and
 * sheets: the title's details, its chapters, the user's bookmark and folders, the rating, the
 * similar titles and the franchise. One-off results (chapter picked, bookmark moved, rating
 * changed, toasts) go through [events].
 */
class PreviewViewModel(
    savedStateHandle: SavedStateHandle,
    val sourceRepository: SourceRepository,
    val storageProvider: StorageProvider,
    val database: LibDatabase,
    val contentCache: ContentCache,
    val downloadManager: DownloadManager,
    val settings: SettingsStore,
    val remoteSource: RemoteSource,
    val authManager: AuthManager,
) : BaseViewModel() {

    /** The title as it was opened (list card, search, link). */
    val media: Media = savedStateHandle.get<Media>("media")!!

    /** A comment to open the comments tab at (from a notification or a link). */
    val targetComment: Comment? = savedStateHandle.get<Comment>("comment")

    /** Set once the comments tab has scrolled to [targetComment]. */
    var scrolled = false

    val details = MutableLiveData<ExtendedMedia>()

    /** The details tab's rows. */
    val items = MutableStateFlow<List<DetailsItem>>(listOf(DetailsItem.LoadingItem))

    /** Null until loaded. */
    val chapters = MutableStateFlow<List<Chapter>?>(null)

    /** The title's translation branches (teams), null until loaded. */
    val branchGroups = MutableStateFlow<List<ChapterItem.BranchGroup>?>(null)

    /** The reading history entry of a downloaded title (its last read chapter). */
    val localProgress = MutableLiveData<media.ChapterItem?>()

    val bookmarkLoading = MutableLiveData(false)

    val events = Channel<Any>(Channel.UNLIMITED)

    private val foldersState = MutableStateFlow<List<Folder>?>(null)

    /**
     * Where the comments tab's requests go: the title's id and site, and its model as the
     * comments' post type (mediaKey names the comment form's result key).
     */
    class MediaParams(val mediaKey: Long, val site: String, val slug: String)

    val mediaParams = MediaParams(media.id, media.source, media.model)

    /** The comments tab's rows; collapsed (a toggle to show them) until the user opens them. */
    val uiState = MutableStateFlow<List<CommentItem>?>(listOf(CommentItem.SeparatorItem, CommentItem.ToggleItem(false)))

    val commentsDelegate = CommentsDelegate(authManager, remoteSource, Channel(Channel.BUFFERED), viewModelScope).apply {
        onCommentsLoaded = { nodes, deleted, _, hasMore -> refreshComments(nodes, deleted, hasMore, false) }
        // The searched comment (opened from a link, a notification or the user's comments) is shown with its thread,
        // a BaseItem (show all comments) on each side, as the comments screen shows it; the tab then scrolls to it.
        onCommentAdded = { node ->
            val thread = CommentsViewModel2.buildItems(node?.let { listOf(it) }, null, settings.getCommentsMaxLevel().get(), false, true, true)
            uiState.value = listOf(CommentItem.BaseItem()) + thread + CommentItem.BaseItem()
        }
        // A title without comments (no thread and no sticky comment) says so, as the comments screen does.
        onLoadFinished = { uiState.value = listOf(CommentItem.SeparatorItem, CommentItem.TextCountItem("Здесь пока нет комментариев")) }
    }

    init {
        launchInViewModelScope(Dispatchers.IO) { loadDetails() }
        launchInViewModelScope(Dispatchers.IO) { loadFolders() }
        launchInViewModelScope(Dispatchers.IO) { loadChapters() }
    }

    enum class AccessLevel(val code: Int) {
        /** Everyone can read. */
        ALL(0),

        /** Only signed-in users can read. */
        AUTHORIZED(1),

        /** Nobody can read or download (closed by the rights holder). */
        NOBODY(2)
    }

    /** Whether reading is closed for this user, and the text the read button shows then. */
    class ReadAccess(val restricted: Boolean, val messageRes: Int?)

    /** The user picked a chapter (bookmarked it as the one read last). */
    class ChapterSelected(val chapter: Chapter?)

    /** The bookmark moved from folder oldStatus to folder newStatus (null: none). */
    class BookmarkChanged(val oldStatus: Int?, val newStatus: Int?)

    /** The user's rating changed: average, votes text and the user's own score. */
    class RatingChanged(val rating: Triple<String, String, Int>?)

    /** The access level of the loaded title, null before details are loaded. */
    val accessLevel: AccessLevel?
        get() = details.value?.let { media -> AccessLevel.entries.firstOrNull { it.code == media.closeView } }

    val readAccess: ReadAccess?
        get() = when (accessLevel) {
            null -> null
            AccessLevel.ALL -> ReadAccess(false, null)
            AccessLevel.AUTHORIZED -> ReadAccess(!authManager.hasToken(), R.string.login_to_see_content)
            AccessLevel.NOBODY -> ReadAccess(true, R.string.media_licensed)
        }

    fun hasAccess(level: AccessLevel): Boolean = accessLevel == level

    fun canRead(): Boolean = readAccess?.restricted != true

    /** Users with a site role (moderators, editors, team members) may edit the title and its chapters. */
    fun canEdit(): Boolean = !authManager.user?.roles.isNullOrEmpty()

    /** A downloaded title is only read from the device, nothing on it is changed. */
    fun isReadOnly(): Boolean = isLocal()

    /** Opened from the downloads: the title is read from the device. */
    fun isLocal(): Boolean = media is LocalMedia

    /** Titles of the anime site have no chapters to read here. */
    fun isUnsupported(): Boolean = media.source == "5"

    fun folders(): StateFlow<List<Folder>?> = foldersState

    suspend fun loadDetails() {
        val extended = sourceRepository.loadExtended(media, isLocal()) ?: run {
            items.value = emptyList()
            return
        }
        if (!isLocal() && authManager.hasToken()) {
            // The bookmark and the chapter read last come with their own request.
            runCatching { remoteSource.imagesApi.loadBookmark(media) }.getOrNull()?.let { (bookmark, chapter) ->
                extended.bookmark = bookmark
                extended.chapter = chapter
            }
        }
        details.postValue(extended)
        items.value = buildItems(extended)
        if (!isLocal()) loadSimilar(extended)
    }

    /**
     * The rows: the description with its genre and tag chips, the info strip (type, status,
     * translation, release, views), the people, the translation teams, and last the divider row
     * (the franchises button).
     */
    private fun buildItems(media: ExtendedMedia): List<DetailsItem> = buildList {
        val filters = (media.genres ?: emptyArray()) + (media.tags ?: emptyArray())
        if (!media.summary.isNullOrEmpty() || filters.isNotEmpty()) {
            add(DetailsItem.FilterSection(media.summary, media.ageRestriction, filters.takeIf { it.isNotEmpty() }))
        }
        val info = listOfNotNull(
            media.type?.let { DetailsItem.FilterItem("Тип", it, false) },
            media.status?.let { DetailsItem.FilterItem("Статус", it, false) },
            media.scanlateStatus?.let { DetailsItem.FilterItem("Перевод", it, false) },
            media.releaseDate?.takeIf { it.isNotEmpty() }?.let { DetailsItem.FilterItem("Год выхода", IndependentFilter(it), false) },
            media.views?.let { DetailsItem.FilterItem("Просмотры", IndependentFilter(it), false) },
        )
        if (info.isNotEmpty()) add(DetailsItem.ItemsList(info))
        val cast = ArrayList<DetailsItem>()
        val authors = media.authors.orEmpty()
        val artists = media.artists.orEmpty()
        // One person both writing and drawing is shown once, in the combined role.
        val sameAuthor = authors.size == 1 && artists.size == 1 && authors[0].id == artists[0].id
        if (authors.isNotEmpty()) {
            cast.add(DetailsItem.CastItem(authors, if (sameAuthor) PersonRole.AUTHOR_AND_ARTIST else PersonRole.AUTHOR))
        }
        if (artists.isNotEmpty() && !sameAuthor) cast.add(DetailsItem.CastItem(artists, PersonRole.ARTIST))
        media.publishers?.takeIf { it.isNotEmpty() }?.let { cast.add(DetailsItem.CastItem(it, PersonRole.PUBLISHER)) }
        if (cast.isNotEmpty()) add(DetailsItem.GroupItem(null, cast))
        media.teams?.takeIf { it.isNotEmpty() }?.let { teams -> add(DetailsItem.GroupItem("Переводчики", teams.map { DetailsItem.TeamItem(it) })) }
        add(DetailsItem.DividerItem)
    }

    /** The similar and related titles, appended to the details rows. */
    suspend fun loadSimilar(media: ExtendedMedia) {
        val route = remoteSource.imagesApi
        // The similar titles' group is found by its title when a new one is added (CreateSimilarCoroutine).
        val sections = listOf("relations" to "Связанное", "similar" to "Похожее").mapNotNull { (section, title) ->
            runCatching { route.loadDetailSections(media.slugUrl, media.model, section) }.getOrNull()
                // The similar titles' header holds the button that adds one (MediaSectionDelegate shows it for an expanded group).
                ?.let { DetailsItem.GroupItem(title, it, isExpanded = section == "similar") }
        }
        val stats = runCatching {
            route.loadStats(media.slugUrl, media.model, media.sourceId, media.rating?.let {
                Triple(it.first, it.second, it.third.toString())
            })
        }.getOrNull()
        if (sections.isEmpty() && stats.isNullOrEmpty()) return
        // The divider stays last: the franchises header takes its place (DetailsFragment.onActionClick).
        items.update { rows -> rows.filter { it != DetailsItem.DividerItem } + stats.orEmpty() + sections + DetailsItem.DividerItem }
    }

    /**
     * Fills the franchises header row the details tab added: the franchise chips take its place,
     * or it goes when the title has no franchise.
     */
    suspend fun loadFranchises() {
        val franchise = details.value?.franchise
        items.update { rows ->
            rows.flatMap {
                if (it != DetailsItem.FranchisesHeaderItem) listOf(it)
                else if (franchise.isNullOrEmpty()) emptyList() else listOf(DetailsItem.FranchisesItem(franchise))
            }
        }
    }

    /** Votes for a similar title (value 1 up, -1 down); onVoted gets the new counts. */
    suspend fun vote(id: Long, value: Int, onVoted: (VoteData) -> Unit) {
        VoteSimilarContinuation(this, id, value, onVoted).run()
    }

    suspend fun loadFolders() {
        foldersState.value = sourceRepository.getFolders(false)
    }

    suspend fun loadChapters() {
        if (isUnsupported()) return
        chapters.value = sourceRepository.loadChapters(media.slugUrl, media.model, media.source, null) ?: emptyList()
        if (!isLocal()) {
            branchGroups.value = runCatching { remoteSource.mangaApi.loadBranches(media.id, media.source) }
                .getOrNull()?.map { ChapterItem.BranchGroup(it) }
        }
    }

    /** Reloads the chapter list (after reading or a bookmark change). */
    fun reloadChapters(chapterId: Long? = null) {
        launchInViewModelScope(Dispatchers.IO) {
            loadChapters()
            if (chapterId != null) details.value?.chapter = chapters.value?.find { it.id == chapterId }
        }
    }

    /** Tells the page again that the details changed (bookmark, chapter, count). */
    fun notifyMediaChanged() {
        details.value?.let { details.postValue(it) }
    }

    suspend fun loadLocalProgress(mediaId: Long) {
        GetHistoryCoroutine(this, mediaId).run()
    }

    /**
     * Puts the title into the bookmark's folder; a null bookmark removes the title's bookmark, as
     * the bookmarks tab removes one.
     */
    suspend fun changeBookmark(bookmark: Bookmark?, media: ExtendedMedia, oldStatus: Int?) {
        try {
            if (bookmark == null) {
                val current = media.bookmark ?: return
                events.send(remoteSource.foldersRoute().changeMediaType(current.id, media.sourceId, media.model))
                media.bookmark = null
                events.send(BookmarkChanged(oldStatus, null))
                return
            }
            val saved = remoteSource.foldersRoute().saveMediaBookmark(bookmark.status, media.sourceId, media.slugUrl, media.model)
            media.bookmark = saved
            events.send(BookmarkChanged(oldStatus, saved.status))
        } catch (t: Throwable) {
            if (t is ToastException) events.send(t.toast)
            t.printStackTrace()
        }
    }

    suspend fun createFolder(name: String, onSuccess: ((Folder) -> Unit)?, onError: ((Toast) -> Unit)?) {
        CreateFolderCoroutine(this, name, { onSuccess?.invoke(it) }, { onError?.invoke(it) }).run()
    }

    /**
     * The bookmark button of a chapter row: a chapter that is not the bookmarked one becomes the
     * one read last; tapping the bookmarked one (checked) moves the bookmark to the chapter before
     * it. The page learns it from [ChapterSelected].
     */
    suspend fun selectChapter(chapter: Chapter, checked: Boolean) {
        val media = details.value ?: return
        val list = chapters.value.orEmpty()
        val target = if (!checked) chapter else list.getOrNull(list.indexOfFirst { it.id == chapter.id } - 1) ?: return
        changeBookmarkCoroutine(media, this, target)
    }

    /** Switches new-chapter notifications of the branch; onResult gets the new state. */
    suspend fun setBranchNotify(branch: ru.zenvavo.client.model.media.manga.Branch, onResult: (Boolean) -> Unit) {
        SubscribeBranchContinuation(this, branch, onResult).run(viewModelScope)
    }

    /** Downloads every chapter of the title (in the branch when one is given). */
    fun downloadBranch(branch: ru.zenvavo.client.model.media.manga.Branch? = null) {
        val media = details.value ?: return
        downloadManager.enqueue(media, branchId = branch?.branchId, isAuth = authManager.hasToken())
    }

    /** Rebuilds the comments tab's rows from the loaded comment tree. */
    fun refreshComments(nodes: List<CommentNode>?, deleted: Comment?, hasMore: Boolean?, allowDeeper: Boolean) {
        uiState.value = CommentsViewModel2.buildItems(nodes, deleted, settings.getCommentsMaxLevel().get(), hasMore == true, allowDeeper, false)
    }

    /**
     * The comments tab opened (true: load the comments, or search the target comment) or closed
     * (false: stop loading).
     */
    fun setLoading(loading: Boolean) {
        if (!loading) {
            commentsDelegate.loadJob?.cancel()
            return
        }
        val comment = targetComment
        if (comment != null) {
            commentsDelegate.startSearch(media.id, comment.id, mediaParams.slug, media.source)
        } else {
            reloadComments(true)
        }
    }

    /** Loads the first page of the title's comments again (force: even while a load runs). */
    fun reloadComments(force: Boolean) {
        commentsDelegate.loadComments(media.id, mediaParams.slug, media.source, false, force)
    }

    override fun onCleared() {
        events.close()
        super.onCleared()
    }
}
