/*
 * Keeps downloaded pages in a DiskCache keyed by url, inside the first writable pages-cache
 * directory. savePage writes a stream to a temporary file and puts it into the cache. getPage
 * looks the url up in the journal under its lock and drops entries whose file is gone.
 */
package app.storage

import android.content.Context

import diskcache.DiskCache

import app.util.ensureSubDir

import files.FileUtils

import okio.Source
import okio.buffer
import okio.sink

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PagesCache(context: Context) {
    // External cache dirs are tried first, then the app's internal cache
    val cacheDir: File = (context.externalCacheDirs + context.cacheDir).firstNotNullOfOrNull { root ->
            root?.ensureSubDir("pages-cache")?.takeIf { it.exists() && it.canWrite() }
        } ?: error("Cannot find any suitable directory for PagesCache: [${
            (context.externalCacheDirs + context.cacheDir).joinToString(";") {
                it?.absolutePath.toString()
            }
        }]")

    val diskCache: DiskCache = run {
        // If opening fails, the directory is wiped and recreated, then opened once more; a second
        // failure propagates.
        try {
            DiskCache.open(cacheDir)
        } catch (e: Exception) {
            FileUtils.deleteRecursively(cacheDir)
            cacheDir.mkdir()
            DiskCache.open(cacheDir)
        }
    }

    fun getPage(url: String): File? {
        val journal = diskCache.journal
        // Lookup, removal of stale entries and the journal save all happen under the journal's
        // lock; the journal is saved whenever an entry was found.
        val file: File? = synchronized(journal) {
            DiskCache.validateKey(url)
            val entry = diskCache.journal.get(url)
            if (entry != null) {
                val cached = File(diskCache.directory.value as File, entry.fileName)
                // Entries whose file has vanished are dropped from the journal
                val result = if (cached.exists()) cached else {
                    diskCache.journal.remove(url)
                    null
                }
                diskCache.journal.save()
                result
            } else {
                diskCache.logger.log("[-] No requested file with key %s in cache", url)
                null
            }
        }
        // The file is checked again outside the lock, so a file deleted or made unreadable since
        // then yields null.
        return file?.takeIf {
            it.exists() && it.canRead()
        }
    }

    suspend fun savePage(url: String, source: Source): File = withContext(Dispatchers.IO) {
        // Temporary file named after a 64-bit hash of the url
        var hash = 1125899906842597L
        for (ch in url) {
            // A polynomial hash of hash * 31 + code that wraps on overflow, so the name may be
            // negative.
            hash = ch.code + 31 * hash
        }
        val tmp = File(cacheDir.parentFile, hash.toString())
        try {
            // sink(false) truncates any earlier file of the same name in cacheDir's parent; the
            // temp file is deleted in finally whether or not put succeeds, and put's result is
            // returned.
            tmp.sink(false).buffer().use { sink ->
                withContext(Dispatchers.IO) { sink.writeAll(source) }
            }
            diskCache.put(tmp, url)
        } finally {
            tmp.delete()
        }
    }
}
