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
        Folder(1, if (watched) "Смотрю" else "Читаю", 0, 0),
        Folder(2, "В планах", 0, 0),
        Folder(3, "Брошено", 0, 0),
        Folder(4, if (watched) "Просмотрено" else "Прочитано", 0, 0),
        Folder(5, "Любимые", 0, 0)
    )
}
