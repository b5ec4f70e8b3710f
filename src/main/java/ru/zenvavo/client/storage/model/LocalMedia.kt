/*
 * Describes a title saved on the device: a MediaItem plus its folder path and name and the time it
 * was written, with a null rating passed on as an empty string.
 */
package ru.zenvavo.client.storage.model

import ru.zenvavo.ui.base.model.MediaItem

class LocalMedia(

    name: String,
    imageUrl: String,
    slugUrl: String,
    hashId: String?,
    model: String,
    source: String,
    rating: String?,
    id: Long,
    val folderPath: String?,
    val folderName: String?,
    var writeTime: Long

) : MediaItem(name, imageUrl, slugUrl, hashId, model, source, rating ?: "", id) {

    var isSelected: Boolean = false

    /**
     * Adds only writeTime to MediaItem's equality and ignores isSelected and the folder fields,
     * matching what hashCode mixes in.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other)
            return true

        if (other !is LocalMedia)
            return false

        if (!super.equals(other))
            return false

        return writeTime == other.writeTime
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + writeTime.hashCode()
        return result
    }

}
