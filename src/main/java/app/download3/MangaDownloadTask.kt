/*
 * Downloads a media's chapters into local storage one at a time, from a queue of chapter/branch
 * pairs. The queue is either given to the constructor or built from the source's chapter list when
 * download() starts. For each chapter, downloadChapter loads the page list, and downloadPage
 * fetches each page from the page cache or the network into a temporary folder. That folder is
 * zipped into the media folder, and the result is recorded through the inner MangaInfo, which
 * keeps the merged chapter list and writes it and the media info to storage. Progress and
 * per-chapter states go to the listener, while stop, cancel and onFinish cancel the running
 * chapter job and settle the queued entries.
 */
package app.download3

import android.widget.Toast
import app.download.DownloadState
import app.reader.ImageServer
import app.reader.adapter.ReaderItem
import app.models.ServerInfo
import app.util.awaitCancellable
import app.util.ZipArchiveJob
import app.util.ensureSubDir
import branch.LocalChapterBranch
import localstore.MangaLocalStorage
import manga.MangaPage
import ru.zenvavo.LibApp
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.client.storage.model.LocalChapter
import java.io.File
import java.security.AccessControlException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedDeque
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import okhttp3.CacheControl
import okhttp3.Request
import okio.buffer
import okio.sink

/**
 * When chapters is null or empty, the queue starts empty and download() fills it from the source,
 * applying branchId, requireBranch and skipPaid as filters.
 */
class MangaDownloadTask(media: ExtendedMedia,
                        callback: DownloadTask.Listener,
                        chapters: List<LocalChapterBranch>?,
                        private val branchId: Long?,
                        private val preferredTeam: ImageServer?,
                        private val requireBranch: Boolean,
                        private val skipPaid: Boolean) : DownloadTask(media, callback) {

        /**
         * Keeps the chapter records already in storage for this media and merges new results into
         * them before saving, so one save writes the full list.
         */
        inner class MangaInfo {

            val chapters = ArrayList<LocalChapter>()

            init {
                getStorage().loadChapters(1, media.slugUrl)?.let { this.chapters.addAll(it) }
            }

            /**
             * Returns without writing when there are no records; otherwise the save runs on the IO
             * dispatcher.
             */
            suspend fun saveChapters() {
                if (chapters.isEmpty()) {
                    return
                }

                withContext(Dispatchers.IO) {
                    SaveChaptersAction(this@MangaDownloadTask, this@MangaInfo)()
                }
            }

            /**
             * A failure here shows the error message, or a fallback text, on the main thread, and
             * then calls stop(), which cancels the current chapter job and marks every queued
             * chapter cancelled.
             */
            suspend fun writeInfo(isUpdate: Boolean) {
                try {
                    withContext(Dispatchers.IO) {
                        getStorage().saveMediaInfo(media, isUpdate)
                    }
                } catch (error: Exception) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(LibApp.appContext, error.message
                                ?: "Ошибка при создании файла.", Toast.LENGTH_SHORT).show()
                    }

                    error.printStackTrace()
                    stop()
                }
            }

            /**
             * Records are matched by chapter id: an unknown chapter is appended whole, while a
             * known one takes the new error and has the branch's error updated or the branch
             * appended.
             */
            fun addChapter(chapter: LocalChapter, branch: Branch?) {
                val cachedChapter = chapters.firstOrNull { it.id == chapter.id }
                if (cachedChapter == null) {
                    this.chapters.add(chapter)
                    return
                }
                if (chapter.error != cachedChapter.error) {
                    cachedChapter.error = chapter.error
                }
                if (branch != null) {
                    val branches = cachedChapter.branches
                    if (branches != null && branch in branches) {
                        cachedChapter.branches?.firstOrNull { it.branchId == branch.branchId }?.error = branch.error
                        return
                    }
                    if (cachedChapter.branches == null) {
                        cachedChapter.branches = ArrayList()
                    }
                    (cachedChapter.branches as ArrayList<Branch>).add(branch)
                }
            }
        }

        /**
         * Resolved on first use from the media's model; getStorage and getStorageRoot both return
         * this same instance.
         */
        private val storageLazy by lazy { storageManager.getStorageForModel(media.model) }
        private val mangaInfoLazy by lazy { MangaInfo() }
        /**
         * Replaced with a new deque in download() when it starts empty; entries are removed only
         * after their chapter job ends, so stop() and onFinish() still see the running chapter.
         */
        var queue = ConcurrentLinkedDeque<LocalChapterBranch>()
        /**
         * Servers loaded at the start of download(); downloadPage uses them to swap a server's
         * base URL for the URL listed here.
         */
        private var teams: List<ServerInfo>? = null
        private var hasError = false
        // Whether some chapter failed, under the name the downloads list reads.
        override val progressStatus: Boolean get() = hasError
        var currentItem: LocalChapterBranch? = null
        var job3: Job? = null
        private var infoWritten = false
        var totalChapters = 0
        private var completedChapters = 0

        init {
            // addAll returns false for an empty list, so nothing is queued or counted in that
            // case.
            if (chapters != null && queue.addAll(chapters)) {
                for (chapter in chapters) {
                    sendUpdate(chapter, DownloadState.IN_QUEUE)
                }

                totalChapters += chapters.size
            }
        }

        /**
         * Builds the status text from the state; in the fallback case a negative progress shows
         * the loading text instead of the chapter count.
         */
        override val taskId: String
            get() = when (state) {
                DownloadState.IN_QUEUE -> "В очереди"
                DownloadState.LOADING, DownloadState.INITIALIZING -> "Загрузка"
                DownloadState.ERROR -> "Ошибка: ".plus(state.message ?: "Connection Reset")
                else -> if (progress < 0) "Загрузка" else "Глава: ${completedChapters} из $totalChapters"
            }

        /**
         * Cancels the running chapter job and then, through cancel(), removes the leftover
         * non-archive files, before emptying the queue with a CANCELLED update for each entry.
         */
        override fun stop() {
                currentJob()?.cancel()
        cancel()
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            val chapter = iterator.next()
            sendUpdate(chapter, DownloadState.CANCELLED)
            iterator.remove()
        }
    }

            /**
             * The media info is rewritten as an update before the ERROR state, carrying the error
             * text, is reported.
             */
            override suspend fun onError(error: Throwable) {
                mangaInfoLazy.writeInfo(true)
                val errorState = DownloadState.ERROR
            errorState.message = error.localizedMessage ?: error.message
            state = errorState
            callback.onStateChanged(this, errorState)
    }

            override fun cancel() {
                super.cancel()
            deleteOldFiles()
    }

            /**
             * Unlike stop(), the queued entries stay in the queue and are only reported as
             * IN_QUEUE again.
             */
            override fun onFinish() {
                currentJob()?.cancel()

        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            sendUpdate(iterator.next(), DownloadState.IN_QUEUE)
        }
    }

            override suspend fun download() {
                state = DownloadState.LOADING
        callback.onStateChanged(this, state)
        teams = sourceRepository.loadLibImageServers(media.sourceId)

        if (queue.isEmpty()) {
            val chaptersList = ConcurrentLinkedDeque<LocalChapterBranch>()
            // When skipPaid is set, a chapter is dropped if it is flagged isLocal and has at most
            // one branch, or if any of its branches is flagged isLocal. The branch whose id equals
            // branchId is picked, if there is one. With requireBranch, only chapters with such a
            // branch are kept, and single-branch chapters store a null branch: branches [5] with
            // branchId 5 give the pair (chapter, null).
            sourceRepository.loadChapters(media.slugUrl, media.model, media.sourceId, null)
                ?.forEach chapter@{ chapter ->
                    // true when the chapter has no more than one branch
                    val single = (chapter.branches?.size ?: -1) <= 1
                    if (skipPaid && chapter.isLocal && single)
                        return@chapter

                    var branch: Branch? = null
                    for (item in chapter.branches ?: emptyList()) {
                        if (skipPaid && item.isLocal) {
                            return@chapter
                        }

                        if (branchId != null && item.branchId == branchId) {
                            branch = item
                            break
                        }
                    }

                    if (requireBranch) {
                        if (branch != null) {
                            chaptersList.add(LocalChapterBranch(LocalChapter.fromChapter(chapter), if (single) null else branch))
                        }
                    } else {
                        chaptersList.add(LocalChapterBranch(LocalChapter.fromChapter(chapter), branch))
                    }
                }

        for (chapter in chaptersList) {
            sendUpdate(chapter, DownloadState.IN_QUEUE)
            totalChapters++
        }

        // The queue is swapped in only after every entry has been reported and counted.
        queue = chaptersList

        }

            state = DownloadState.DOWNLOADING
    callback.onStateChanged(this, state)

            while (true) {
                val chapter = queue.peek() ?: break
                currentItem = chapter
                sendUpdate(chapter, DownloadState.INITIALIZING)

                // coroutineScope waits for the launched job, so chapters run strictly one after
                // another while job3 stays reachable for cancellation.
                coroutineScope {
                    job3 = launch(Dispatchers.Default) {
                        downloadChapter(chapter, preferredTeam)
                        // Runs even when the chapter failed or had no pages, because
                        // downloadChapter catches page errors and returns early on a null page
                        // list.
                        completedChapters += 1
                    }
                }

                queue.remove(chapter)
                if (queue.isEmpty()) {
                    break
                }
            }
            currentItem = null

        if (hasError) {
            mangaInfoLazy.writeInfo(true)
        }

        state = DownloadState.FINISHED
        callback.onStateChanged(this@MangaDownloadTask, state)


    }

    /**
     * Before the page work starts, an unwritable media folder is recorded as a chapter error and
     * then thrown, which ends the whole download() loop rather than just this chapter.
     */
    suspend fun downloadChapter(chapter: LocalChapterBranch, team: ImageServer?) {
        val pages = remoteSource.mangaApi.loadPages(media.slugUrl, media.model, chapter.branch?.branchId,
                chapter.chapter.toChapter(), media.sourceId) ?: return
        val branch = chapter.branch
        val folderName = MangaLocalStorage.ChapterFileNames.buildFileName(chapter.chapter, branch?.branchId, false)
        val folder = getStorageRoot().rootDirectory.ensureSubDir(media.slugUrl)
        if (!folder.canWrite()) {
            hasError = true
            val message = "Нет прав доступа к файлам."
            if (branch != null) {
                branch.error = message
            } else {
                chapter.chapter.error = message
            }
            sendUpdate(chapter, DownloadState.ERROR)
            mangaInfoLazy.addChapter(chapter.chapter, branch)
            mangaInfoLazy.saveChapters()
            throw AccessControlException(message)
        }

        val chapterFolder = File(folder, folderName)
        if (!chapterFolder.exists()) {
            chapterFolder.mkdirs()
        }

        val result = runCatching {
            var downloaded = 0
            val pageList = pages.filterIsInstance<ReaderItem.PageItem>().map { it.page }
            for (page in pageList) {
                downloadPage(page, team, chapterFolder)
                // The fraction divides by the number of pages. For example, the 4th
                // page of 10 pages gives 0.4.
                val chapterProgress = (++downloaded).toFloat() / pageList.size
                val current = currentItem
                if (current != null) {
                    current.progress = chapterProgress
                    callback.onEvent(media.id, current)
                }
                // Overall progress adds the finished chapters to the current fraction: with 2 of 5
                // chapters done and 0.4 of this one, (0.4 + 2) / 5 = 0.48.
                progress = (1 * chapterProgress + completedChapters) / totalChapters
                callback.onProgress(this@MangaDownloadTask, progress)
            }

            // The media info is written once, or again when its file is missing
            if (!infoWritten || !File(getStorage().rootDirectory.resolve(media.slugUrl), "info.json").exists()) {
                mangaInfoLazy.writeInfo(false)
                infoWritten = true
            }

            val mediaFolder = getStorageRoot().rootDirectory.resolve(media.slugUrl)
            if (!mediaFolder.exists()) {
                mediaFolder.mkdirs()
            }
            withContext(Dispatchers.IO) {
                ZipArchiveJob(mediaFolder, chapterFolder, folderName).run()
            }

            // A successful chapter clears any error left from an earlier attempt, on the branch
            // when there is one, otherwise on the chapter.
            val finishedBranch = chapter.branch
            if (finishedBranch != null) {
                finishedBranch.error = null
            } else {
                chapter.chapter.error = null
            }
            sendUpdate(chapter, DownloadState.FINISHED)
            mangaInfoLazy.addChapter(chapter.chapter, chapter.branch)
            mangaInfoLazy.saveChapters()
        }

        result.exceptionOrNull()?.let { error ->
            if (error !is CancellationException) {
                hasError = true
                val message = error.message ?: error.localizedMessage
                val failedBranch = chapter.branch
                if (failedBranch != null) {
                    failedBranch.error = message
                } else {
                    chapter.chapter.error = message
                }
                mangaInfoLazy.addChapter(chapter.chapter, chapter.branch)
                mangaInfoLazy.saveChapters()
                sendUpdate(chapter, DownloadState.ERROR)
            }
            error.printStackTrace()
        }

        // The page folder is only temporary
        withContext(Dispatchers.IO) {
            chapterFolder.deleteRecursively()
        }
    }

    /**
     * Pages are stored under a name built from the chapter and page ids, so each page has its own
     * file inside the chapter folder.
     */
    suspend fun downloadPage(page: MangaPage, team: ImageServer?, folder: File) {
        if (!folder.exists()) {
            folder.mkdirs()
        }

        val file = File(folder, "p${page.chapterId}-${page.id}")

        // The given team wins; otherwise the reader server from preferences is used.
        val server = team ?: flowPreferences.getReaderServer().get()
        val serverUrl = teams?.firstOrNull { it.serverId == server.id }?.url ?: server.baseUrl
        val url = "${serverUrl}${page.url}"

        // A cached copy of the same URL is copied over any existing file, and no network request
        // is made.
        val cachedFile = storageManager.pagesCache.getPage(url)
        if (cachedFile != null) {
            withContext(Dispatchers.IO) {
                cachedFile.copyTo(file, true)
            }
            return
        }

        downloadFile(file, url)
    }

    /**
     * The request is sent with no-store cache control, so the HTTP cache neither serves nor keeps
     * this response.
     */
    suspend fun downloadFile(outputFile: File, url: String): File {
        val request = Request.Builder()
            .url(url)
            .method("GET", null)
                .header("Referer", "https://test-front.example/")

            .header(
                "Accept",
                "image/avif,image/webp,image/apng,image/svg+xml,image/*,*/*;q=0.8"
            )
            .cacheControl(CacheControl.Builder().noStore().build())
            .build()
        okHttpClient.newCall(request).awaitCancellable().use { response ->
            if (!response.isSuccessful) {
                throw IllegalStateException("Invalid response: ${response.code} ${response.message}")
            }

            val responseBody = response.body ?: throw IllegalStateException("Null response")
            // A body of unknown length reports -1, and that case is rejected with the connection
            // error text.
            if (responseBody.contentLength() < 0) {
                throw IllegalStateException("Не удалось подключиться к серверу.")
            }

            // The sink is opened with append set to false, so an existing file is overwritten.
            outputFile.sink(false).buffer().use { sink ->
                withContext(Dispatchers.IO) {
                    sink.writeAll(responseBody.source())
                }
            }
        }
        return outputFile
    }

    fun getMangaInfo(): MangaInfo = mangaInfoLazy

    fun getStorageRoot(): MangaLocalStorage = getStorage()

    fun getStorage(): MangaLocalStorage = storageLazy

    /**
     * Directories are removed whatever their name, and a missing media folder makes listFiles
     * return null, so nothing happens. Any failure is printed and not rethrown.
     */
    private fun deleteOldFiles() {
        try {
            val mediaFolder = File(getStorage().rootDirectory, media.slugUrl)
            mediaFolder.listFiles()
                ?.forEach {
                    // .zip and .json files are kept, everything else is removed
                    if (!(it.name.endsWith(".zip") || it.name.endsWith(".json")) || it.isDirectory) {
                        it.deleteRecursively()
                    }
                }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Returns the job of the chapter launched most recently, which stop() and onFinish() cancel.
     */
    private fun currentJob(): Job? = job3
}
