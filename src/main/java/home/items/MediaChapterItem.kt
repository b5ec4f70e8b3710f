package home.items

import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter

/** A home row of a title with one of its chapters (popular titles, latest updates). */
open class MediaChapterItem(val media: Media?, val chapter: Chapter?) : HomeItem {

    override fun equals(other: Any?): Boolean =
        other is MediaChapterItem && media == other.media && chapter == other.chapter

    override fun hashCode(): Int = 31 * (media?.hashCode() ?: 0) + (chapter?.hashCode() ?: 0)
}
