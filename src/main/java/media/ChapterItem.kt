/*
 * Holds a chapter entry in a media list: the base media fields plus volume, number, publication
 * info and page counts. It converts to a Chapter and reports a read percentage.
 */
package media

import ru.zenvavo.client.model.media.manga.Chapter

class ChapterItem(
    id: Long,
    name: String,
    imageUrl: String,
    slugUrl: String,
    type: String,
    model: String,
    source: String,
    chapterId: Long,
    rating: Int?,
    isNew: Boolean,
    updatedAt: Long,
    @JvmField val volume: String,
    @JvmField val number: String,
    @JvmField val publishedAt: Long?,
    @JvmField val subtitle: String?,
    @JvmField val readPages: Int,
    @JvmField val totalPages: Int,
) : MediaItem2(
    id,
    name,
    imageUrl,
    slugUrl,
    type,
    model,
    source,
    chapterId,
    rating,
    isNew,
    updatedAt
) {

    fun toChapter(): Chapter {
        // The base chapterId becomes the Chapter id, and readPages is passed as its progress.
        return Chapter(
            id = chapterId,
            volume = volume,
            number = number,
            progress = readPages
        )
    }

    override fun progress(): Int {
        // Truncated percentage: 15 of 40 pages gives 37.5, returned as 37.
        return (readPages.toFloat() / totalPages * 100).toInt()
    }
}
