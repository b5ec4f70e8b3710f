/*
 * Plain media record that converts to a Media model and reports no progress unless a subclass
 * overrides progress().
 */
package media

import ru.zenvavo.client.model.media.Media

open class MediaItem2(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val imageUrl: String,
    @JvmField val slugUrl: String,
    @JvmField val type: String,
    @JvmField val model: String,
    @JvmField val source: String,
    @JvmField val chapterId: Long,
    @JvmField val rating: Int?,
    @JvmField val isNew: Boolean,
    @JvmField val updatedAt: Long,
) {

    fun toMedia(): Media {
        // chapterId, rating, isNew and updatedAt are not carried into the Media.
        return Media(
            name = name,
            imageUrl = imageUrl,
            slugUrl = slugUrl,
            type = type,
            model = model,
            source = source,
            id = id
        )
    }

    /**
     * Zero by default; ChapterItem returns its page percentage.
     */
    open fun progress(): Int = 0
}
