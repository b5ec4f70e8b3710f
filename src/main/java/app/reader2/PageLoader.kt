/*
 * Fetches manga page images into a page cache, either from an entry inside a zip archive or over
 * HTTP, and hands back a job that pairs the resulting file with a progress flow. loadPageAsync
 * keeps one job per page id in tasks. Unless a reload is forced, it checks the cache first. It
 * then tries the chosen server followed by the other image servers and keeps the last error.
 * fetchPage streams the bytes into storage.pagesCache. buildPageUrl prefers server addresses
 * stored by loadServers, so loadServers must run first for those addresses to be used.
 * convertInPlace re-encodes a cached file as PNG, one file at a time.
 */
package app.reader2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.collection.LongSparseArray
import app.chapters.SourceRepository
import app.client.SettingsStore
import manga.MangaPage
import app.models.ServerInfo
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import app.progress.ProgressResponseBody
import app.reader.ImageServer
import app.storage.StorageProvider
import app.util.awaitCancellable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.source
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class PageLoader(
    private val storage: StorageProvider,
    private val httpClient: OkHttpClient,
    private val sourceRepository: SourceRepository,
    val flowPreferences: SettingsStore,
) {

    /**
     * The SupervisorJob keeps one failed page load from cancelling the other loads in this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Holds the latest job for each page id, finished or failed ones included; loadPageAsync hands
     * these back until they are cancelled or a reload is forced.
     */
    val tasks = LongSparseArray<DelegatingJob<PageFile, Float>>()

    /**
     * Serializes recompressions so only one decoded bitmap is rewritten at a time.
     */
    private val convertMutex = Mutex()
    /**
     * Stays null until loadServers runs; until then buildPageUrl uses each ImageServer's baseUrl.
     */
    private val serversState: MutableStateFlow<List<ServerInfo>?> = MutableStateFlow(null)

    /**
     * The file is overwritten with a lossless PNG re-encode, done on the IO dispatcher.
     */
    suspend fun convertInPlace(file: File) {
        convertMutex.withLock {
            withContext(Dispatchers.IO) {
                BitmapRecompressor(file).invoke()
            }
        }
    }

    fun loadPageAsync(
        page: MangaPage,
        forceReload: Boolean,
    ): DelegatingJob<PageFile, Float> {
        // With forceReload the existing job is cancelled and replaced; otherwise a job that is not
        // cancelled is reused, so repeated calls share one download.
        val pendingDeferredPage = tasks[page.id]
        if (forceReload) {
            pendingDeferredPage?.cancel()
        } else if (pendingDeferredPage != null && !pendingDeferredPage.isCancelled) {
            return pendingDeferredPage
        }
        val progress = MutableStateFlow(-1f)
        // The preferred server is read once per call, so changing it only affects later calls.
        val server = flowPreferences.getReaderServer().get()
        val deferred = scope.async {
            if (!forceReload) {
                // The cache key is built from the preferred server, the same key fetchPage uses
                // when it stores an HTTP page from that server.
                storage.pagesCache.getPage(buildPageUrl(page, server))?.let { cachedFile ->
                    return@async PageFile.create(cachedFile, cachedFile.cacheMode())
                }
            }
            var lastError: Throwable? = null
            // Try the preferred server first, then every other server in order
            for (index in ImageServer.values().indices) {
                // Example: servers A, B, C with B preferred tries B at index 0, then the list [A,
                // C] gives A at index 1 and C at index 2.
                val actualServer = if (index == 0) {
                    server
                } else {
                    ImageServer.values()
                        .filterNot { it.id == server.id }
                        .getOrNull(index - 1) ?: server
                }
                try {
                    val file = fetchPage(page, actualServer, progress)
                    return@async PageFile.create(file, file.cacheMode())
                } catch (e: Throwable) {
                    // Each failure is recorded and the loop moves on to the next server.
                    lastError = e
                }
            }
            // Only reached when no server succeeded; the last server's error is rethrown.
            throw lastError!!
        }
        val result = DelegatingJob(deferred, progress)
        synchronized(tasks) {
            tasks.put(page.id, result)
        }
        return result
    }

    private suspend fun fetchPage(
        page: MangaPage,
        server: ImageServer,
        progress: MutableStateFlow<Float>,
    ): File {
        val pageUrl = page.url.takeIf { it.isNotBlank() }
            ?: error("Cannot obtain full image url")
        val url = Uri.parse(pageUrl)
        // Pages with the zip scheme are read from a local archive, never from a server, and are
        // cached under the raw page URL.
        return if (url.scheme == "zip") {
            val zipFile = withContext(Dispatchers.IO) {
                UriZipOpener(url)()
            }
            zipFile.use {
                val entryStreamOpener = ZipEntryStreamOpener(it, url)
                withContext(Dispatchers.IO) {
                    entryStreamOpener()
                }.use { stream ->
                    val source = stream.source()
                    storage.pagesCache.savePage(pageUrl, source)
                }
            }
        } else {
            // HTTP pages are cached under the server-specific URL.
            val pageServerUrl = buildPageUrl(page, server)
            val request = Request.Builder()
                .url(pageServerUrl)
                .method("GET", null)
                .header("Referer", "https://reader-front.example/")
                .header("Accept", "image/avif,image/webp,image/apng,image/svg+xml,image/*,*/*;q=0.8")
                .cacheControl(CacheControl.Builder().noStore().build())
                .build()
            val response = httpClient.newCall(request).awaitCancellable()
            response.use {
                if (!response.isSuccessful) {
                    error("Invalid response: ${response.code} ${response.message}")
                }
                val body = response.body ?: error("Null response")
                // An unknown length (-1) is rejected as well as an empty body, so a response
                // without a Content-Length fails here.
                if (body.contentLength() <= 0) {
                    error("${response.message} ${response.code}")
                }
                // The job's progress flow is passed to ProgressResponseBody while the body streams
                // into the cache.
                ProgressResponseBody(body, progress).use { progressBody ->
                    val source = progressBody.source()
                    storage.pagesCache.savePage(pageServerUrl, source)
                }
            }
        }
    }

    /**
     * If loadServers stored an entry whose serverId equals server.id, that entry's url is prefixed
     * to page.url; otherwise the enum's baseUrl is. Plain concatenation, with no separator added.
     */
    fun buildPageUrl(page: MangaPage, server: ImageServer): String {
        val servers = serversState.value
        return if (servers != null) {
            val serverInfo = servers.firstOrNull { it.serverId == server.id }
            if (serverInfo != null) {
                "${serverInfo.url}${page.url}"
            } else {
                "${server.baseUrl}${page.url}"
            }
        } else {
            "${server.baseUrl}${page.url}"
        }
    }

    /**
     * Replaces the whole list, which changes the URLs and cache keys built afterwards.
     */
    suspend fun loadServers(chapterId: String) {
        val servers = sourceRepository.loadLibImageServers(chapterId)
        serversState.value = servers
    }

    private fun File.isCacheable(): Boolean {
        val ordinal = FileInputStream(this).use { DefaultImageHeaderParser().getType(it) }.ordinal
        // Only two header types, chosen by ordinal, count as cacheable; every other type gives
        // CACHE_NO.
        return ordinal == 0 || ordinal == 4
    }

    private fun File.cacheMode(): Int = if (isCacheable()) PageFile.CACHE_YES else PageFile.CACHE_NO

    class BitmapRecompressor(
        private val file: File,
    ) : () -> Boolean {

        override fun invoke(): Boolean {
            // Decoding must finish before the output opens, because FileOutputStream truncates the
            // same file.
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                ?: error("Cannot decode image file")
            try {
                FileOutputStream(file).use {
                    return bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            } finally {
                // Frees the bitmap even when compress throws.
                bitmap.recycle()
            }
        }
    }
}
