package content2

import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.source.SourceType

object SourceTypes {

    var defaultSourceType: SourceType = SourceType.MANGALIB

    /** The chosen source and its site id, under the names their callers use. */
    val current: SourceType get() = defaultSourceType
    val siteId: String get() = defaultSourceType.id

    /**
     * Throws NoSuchElementException when no SourceType has this id.
     */
    fun findSourceType(siteId: String): SourceType =
        SourceType.values().first { it.id == siteId }

    fun getSourceHeaders(siteId: String): ContentType =
        findSourceType(siteId).mediaType

    /** The first of the default folders of the site's content type, for when no folder list is at hand. */
    fun defaultFolder(siteId: String): Folder = folders.defaultFolders(getSourceHeaders(siteId)).first()
}
