/*
 * Holds the full detail of one media title and reduces it to the smaller Media and LocalMedia
 * records. Both conversions show rusName, or name when rusName is empty, and substitute empty
 * strings for a missing rating or type.
 */
package ru.zenvavo.client.model.media.manga

import ru.zenvavo.client.model.filter.IndependentFilter
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.storage.model.LocalMedia
import ru.zenvavo.ui.preview.person.Person

class ExtendedMedia(
    val id: Long,
    val name: String,
    val rusName: String,
    val engName: String?,
    val otherNames: Array<String>,
    val slug: String,
    val slugUrl: String,
    val imageUrl: String,
    val model: String,
    val sourceId: String,
    val backgroundUrl: String? = null,
    val ageRestriction: IndependentFilter? = null,
    val type: IndependentFilter? = null,
    val summary: String? = null,
    val closeView: Int = 0,
    val closeComments: Int = 0,
    val releaseDate: String? = null,
    val views: String? = null,
    var rating: Triple<String, String, Int>? = null,
    val genres: Array<IndependentFilter>? = null,
    val tags: Array<IndependentFilter>? = null,
    val authors: List<Person>? = null,
    val artists: List<Person>? = null,
    val publishers: List<Person>? = null,
    val franchise: List<Person>? = null,
    val teams: Set<Team>? = null,
    var uploadedCount: Int = 0,
    val status: IndependentFilter? = null,
    val scanlateStatus: IndependentFilter? = null,
    val format: IndependentFilter? = null,
    var bookmark: Bookmark? = null,
    var chapter: Chapter? = null,
    val localVersion: Int? = null
) {

    fun toMedia(): Media {
        return Media(
            rusName.ifEmpty { name },
            imageUrl,
            slugUrl,
            rating?.first ?: "",
            type?.title ?: "",
            model,
            sourceId,
            id
        )
    }

    /**
     * The dir value is passed through unchanged as the last LocalMedia argument; here the type
     * title comes before the rating, the opposite order to toMedia.
     */
    fun toLocalMedia(dir: Long): LocalMedia {
        return LocalMedia(
            rusName.ifEmpty { name },
            imageUrl,
            slugUrl,
            type?.title ?: "",
            model,
            sourceId,
            rating?.first ?: "",
            id,
            if (rusName.isNotEmpty() && engName == null) name else {
                // With rusName set and engName null, name is used; otherwise an empty engName
                // becomes null. So rusName "" with engName null gives null, and engName "E" gives
                // "E".
                if (engName?.isEmpty() == true) null else engName
            },
            ageRestriction?.title,
            dir
        )
    }
}
