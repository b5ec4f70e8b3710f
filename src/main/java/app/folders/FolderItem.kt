package app.folders

import ru.zenvavo.client.model.media.Folder

class FolderItem(
    var folder: Folder,
    val selected: Boolean,
    val index: Int
) {
    // index is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FolderItem) {
            return false
        }
        if (folder != other.folder) {
            return false
        }
        return selected == other.selected
    }

    /**
     * Uses the same fields as equals, so items that differ only in index hash alike. 1231 and 1237
     * are java.lang.Boolean's hash values.
     */
    override fun hashCode(): Int {
        return folder.hashCode() * 31 + (if (selected) 1231 else 1237)
    }
}

/** The row of the folder editor under the name the editor's adapter uses. */
typealias FolderItem2 = FolderItem
