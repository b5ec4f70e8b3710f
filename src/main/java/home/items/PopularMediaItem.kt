package home.items

import ru.zenvavo.client.model.media.Media

/** A title in the home "top views" groups, with its view count and place. */
class PopularMediaItem(
    media: Media?,
    val views: Long,
    val rank: Int,
    val isPopular: Boolean,
) : HomeItem.MediaItem2(media)
