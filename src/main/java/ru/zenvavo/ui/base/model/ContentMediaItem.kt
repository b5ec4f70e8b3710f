/*
 * Builds a Media whose null image URL, slug URL, type and model become empty strings, and adds a
 * mutable folder. Equality requires Media's own equals plus an equal folder, so two items Media
 * treats as equal but with different folders are unequal; hashCode folds the folder in as 31 *
 * super.hashCode() + folder hash, with 0 for no folder.
 */
package ru.zenvavo.ui.base.model

import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.Media

class ContentMediaItem(
    name: String,
    imageUrl: String?,
    slugUrl: String?,
    type: String?,
    model: String?,
    source: String,
    rating: String,
    id: Long,
    var folder: Folder?,
) : Media(
    name = name,
    imageUrl = imageUrl ?: "",
    slugUrl = slugUrl ?: "",
    rating = rating,
    type = type ?: "",
    model = model ?: "",
    source = source,
    id = id,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ContentMediaItem

        return folder == other.folder
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (folder?.hashCode() ?: 0)
        return result
    }
}
