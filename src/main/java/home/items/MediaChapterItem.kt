package home.items

import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter

/**
 * A home card of a title with one of its chapters (popular titles, latest updates): a media item, so
 * the section's card delegate shows it and its click listeners read it as one.
 */
open class MediaChapterItem(media: Media?, val chapter: Chapter?) : HomeItem.MediaItem2(media) {

    override fun equals(other: Any?): Boolean =
        other is MediaChapterItem && media == other.media && chapter == other.chapter

    override fun hashCode(): Int = 31 * (media?.hashCode() ?: 0) + (chapter?.hashCode() ?: 0)
}
