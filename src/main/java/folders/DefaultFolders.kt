package folders

import content2.ContentType
import ru.zenvavo.client.model.media.Folder

/**
 * The bookmark folders every user starts with, as the API numbers them (ids 1 to 5); shown before
 * the user's own list has loaded. Video titles are watched, the rest read.
 */
fun defaultFolders(contentType: ContentType): ArrayList<Folder> {
    val watched = contentType == ContentType.ANIME
    return arrayListOf(
        defaultFolder(1, if (watched) "Смотрю" else "Читаю"),
        defaultFolder(2, "В планах"),
        defaultFolder(3, "Брошено"),
        defaultFolder(4, if (watched) "Просмотрено" else "Прочитано"),
        defaultFolder(5, "Любимые")
    )
}

// Empty, public, without a colour of its own (-1) and for every site.
private fun defaultFolder(id: Int, name: String) =
    Folder(folderId = id, name = name, position = 0, selected = false, hidden = true, itemCount = -1, depth = -1, tags = null)
