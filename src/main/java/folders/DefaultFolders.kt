package folders

import content2.ContentType
import ru.zenvavo.client.model.media.Folder

/**
 * The bookmark folders every user starts with (ids 1 to 5), shown until the server's folders
 * arrive; the same five for every content type.
 */
fun defaultFolders(type: ContentType): ArrayList<Folder> = arrayListOf(
    Folder(1, "Читаю", 0, 0),
    Folder(2, "В планах", 0, 0),
    Folder(3, "Брошено", 0, 0),
    Folder(4, "Прочитано", 0, 0),
    Folder(5, "Любимые", 0, 0),
)
