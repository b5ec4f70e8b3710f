/*
 * Chapter entry that extends MediaChapterItem with an id, number and optional title. Equality and
 * hashing build on the parent's result and then add these three fields.
 */
package home.items

import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter

class ChapterItem(
    media: Media?,
    chapter: Chapter?,
    val chapterId: Long,
    val number: Int,
    val title: String?
) : MediaChapterItem(media, chapter) {
    companion object;

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChapterItem) return false
        // The parent's fields must match before the chapter-specific fields are compared.
        if (!super.equals(other)) return false

        if (chapterId != other.chapterId) return false
        if (number != other.number) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + chapterId.hashCode()
        result = 31 * result + number
        // A null title contributes 0 to the hash.
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }
}
