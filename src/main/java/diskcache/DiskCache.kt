package diskcache

import android.util.Log
import java.io.File

/**
 * Files kept under [directory] by key; the journal maps each key to its file name and is written
 * to the "journal" file in the same directory. Callers lock on [journal].
 */
class DiskCache private constructor(dir: File) {
    val directory: Lazy<File> = lazyOf(dir)
    val journal = Journal(File(dir, JOURNAL_FILE))
    val logger = Logger

    /** The journal under the name the settings screen locks and reads (its currentSize). */
    val store: Journal get() = journal

    /** Deletes every cached file and empties the journal. */
    fun clear() = synchronized(journal) { journal.clear() }

    /** Moves [file] into the cache under [key], replacing an earlier entry. */
    fun put(file: File, key: String): File = synchronized(journal) {
        validateKey(key)
        val name = journal.get(key)?.fileName ?: (key.hashCode().toUInt().toString(16) + "-" + System.nanoTime())
        val target = File(directory.value, name)
        file.copyTo(target, overwrite = true)
        journal.put(key, Entry(name))
        journal.save()
        logger.log("[+] Saved file %s with key %s", name, key)
        target
    }

    class Entry(val fileName: String)

    class Journal(private val file: File) {
        private val entries = LinkedHashMap<String, Entry>()

        init {
            if (file.exists()) file.forEachLine { line ->
                val tab = line.lastIndexOf('\t')
                if (tab > 0) entries[line.substring(0, tab)] = Entry(line.substring(tab + 1))
            }
        }

        fun get(key: String): Entry? = entries[key]
        fun put(key: String, entry: Entry) { entries[key] = entry }
        fun remove(key: String): Entry? = entries.remove(key)

        /** Bytes of the cached files the journal lists. */
        val currentSize: Long get() = entries.values.sumOf { File(file.parentFile, it.fileName).length() }

        fun clear() {
            entries.values.forEach { File(file.parentFile, it.fileName).delete() }
            entries.clear()
            save()
        }

        fun save() {
            val tmp = File(file.path + ".tmp")
            tmp.bufferedWriter().use { out -> entries.forEach { (key, entry) -> out.write(key + "\t" + entry.fileName + "\n") } }
            tmp.renameTo(file)
        }
    }

    object Logger {
        fun log(format: String, vararg args: Any?) {
            Log.d("DiskCache", String.format(format, *args))
        }
    }

    companion object {
        private const val JOURNAL_FILE = "journal"

        /** Opens the cache in [dir]; a journal that cannot be read fails here. */
        fun open(dir: File): DiskCache {
            if (!dir.isDirectory && !dir.mkdirs()) throw IllegalStateException("Cannot create $dir")
            return DiskCache(dir)
        }

        fun validateKey(key: String) {
            require(key.isNotEmpty() && key.none { it == '\t' || it == '\n' || it == '\r' }) { "Invalid key: $key" }
        }
    }
}
