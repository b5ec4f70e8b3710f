package content2

import ru.zenvavo.client.source.SourceType

object SourceTypes {

    var defaultSourceType: SourceType = SourceType.MANGALIB

    /**
     * Throws NoSuchElementException when no SourceType has this id.
     */
    fun findSourceType(siteId: String): SourceType =
        SourceType.values().first { it.id == siteId }

    fun getSourceHeaders(siteId: String): ContentType =
        findSourceType(siteId).mediaType
}
