/*
 * Holds one search-history record as a Media built from the shared fields, plus mediaId, year,
 * status and writeTime; hashId is mediaId, so records for the same media report the same hashId.
 */
package ru.zenvavo.database.entities

import ru.zenvavo.client.model.media.Media

class SearchHistoryEntity(
    @JvmField val mediaId: Int,
    name: String,
    imageUrl: String,
    slugUrl: String,
    type: String,
    model: String,
    rating: String,
    source: String,
    id: Long,
    @JvmField val year: String,
    @JvmField val status: String,
    @JvmField val writeTime: String,
) : Media(
    name = name,
    imageUrl = imageUrl,
    slugUrl = slugUrl,
    rating = rating,
    type = type,
    model = model,
    source = source,
    id = id,
) {

    override val hashId: Int get() = mediaId
}
