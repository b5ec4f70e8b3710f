package branch

/** One entry of the chapter download queue, holding the chapter it downloads. */
open class DownloadChapterEntity<T>(val entity: T)
