/*
 * Builds a Media from nullable fields, using an empty string for a null image URL, slug URL,
 * rating, type or model.
 */
package ru.zenvavo.ui.base.model

import ru.zenvavo.client.model.media.Media

open class MediaItem(
    name: String,
    imageUrl: String?,
    slugUrl: String?,
    type: String?,
    model: String?,
    source: String,
    rating: String?,
    id: Long,
) : Media(
    name = name,
    imageUrl = imageUrl ?: "",
    slugUrl = slugUrl ?: "",
    rating = rating ?: "",
    type = type ?: "",
    model = model ?: "",
    source = source,
    id = id,
)
