package media

import ru.zenvavo.client.model.media.Media

/**
 * Base list item; only subclasses with page counts report progress other than zero.
 */
open class MediaItem2(
    val id: Long,
    val name: String,
    val imageUrl: String,
    val slugUrl: String,
    val type: String,
    val model: String,
    val source: String,
    val chapterId: Long,
    val rating: Int?,
    val isNew: Boolean,
    val updatedAt: Long,
) {

    /**
     * chapterId, rating, isNew and updatedAt are not carried into the Media.
     */
    fun toMedia(): Media {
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

    open fun progress(): Int = 0
}
