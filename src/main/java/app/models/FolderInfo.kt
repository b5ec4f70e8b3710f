/*
 * Mutable folder record that converts to the client Folder model; its fields map one to one onto
 * the Folder constructor.
 */
package app.models

import ru.zenvavo.client.model.media.Folder

class FolderInfo {

    @JvmField var folderId: Int
    @JvmField var name: String
    @JvmField var itemCount: Int
    @JvmField var isPublic: Boolean
    @JvmField val isLocked: Boolean
    @JvmField var sortOrder: Int
    @JvmField var parentId: Int
    @JvmField var siteIds: Array<Int>

    /**
     * Defaults are zero ids and counts, an empty name, both flags false and no site ids.
     */
    constructor() {
        folderId = 0
        name = ""
        itemCount = 0
        isPublic = false
        isLocked = false
        sortOrder = 0
        parentId = 0
        siteIds = arrayOf()
    }

    constructor(folderId: Int, name: String, itemCount: Int, isPublic: Boolean, isLocked: Boolean,
                sortOrder: Int, parentId: Int, siteIds: Array<Int>) {
        this.folderId = folderId
        this.name = name
        this.itemCount = itemCount
        this.isPublic = isPublic
        this.isLocked = isLocked
        this.sortOrder = sortOrder
        this.parentId = parentId
        this.siteIds = siteIds
    }

    fun toFolder() : Folder {
        return Folder(
            folderId,
            name,
            itemCount,
            isPublic,
            isLocked,
            sortOrder,
            parentId,
            siteIds.let {
                // An empty site id array is passed on as null, so Folder never gets an empty array
                // from here.
                it.ifEmpty { null }
            }
        )
    }
}
