package home.items

import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter

/** A title card of the home tab that carries its latest chapter; a click opens the reader at it. */
class UpdateItem(media: Media?, val chapter: Chapter) : HomeItem.MediaItem2(media)
