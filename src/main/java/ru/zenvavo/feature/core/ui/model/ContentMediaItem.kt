/*
 * A Media subclass for UI models that adds a mutable folder. Its source argument becomes sourceId,
 * sourceHash keeps its slugUrl default, and folder takes part in equality and hashing.
 */
package ru.zenvavo.feature.core.ui.model

import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.common.models.media.Media

class ContentMediaItem(
    name: String,
    imageUrl: String,
    slugUrl: String,
    type: String,
    model: String,
    source: String,
    rating: String,
    timestamp: Long,
    var folder: Folder?,
) : Media(
    name,
    imageUrl,
    slugUrl,
    rating,
    type,
    model,
    source,
    timestamp
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentMediaItem) return false
        // The exact-class check stops a ContentMediaItem from equalling any other class before
        // super compares the nine Media fields.
        if (other::class.java != ContentMediaItem::class.java) return false
        if (!super.equals(other)) return false

        return folder == other.folder
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (folder?.hashCode() ?: 0)
        return result
    }
}
