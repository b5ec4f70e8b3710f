package notifications

import app.feed.parsers.ChapterEventParser
import app.feed.parsers.CommentEventParser
import app.feed.parsers.EventParser
import app.feed.parsers.FavoriteEventParser
import app.feed.parsers.MangaEventParser
import app.feed.parsers.UserEventParser
import kotlin.reflect.KClass

/**
 * The kinds of notification the API sends under "type". typeIndex is the category's place in the
 * count lists (1 chapters, 2 comments, 3 other; 0 is the total); parserClass reads the item's data.
 */
enum class NotificationType(
    val value: String,
    val parserClass: KClass<out EventParser>?,
    val typeIndex: Int
) {
    CHAPTER("chapter", ChapterEventParser::class, 1),
    COMMENT("comment", CommentEventParser::class, 2),
    MANGA("manga", MangaEventParser::class, 3),
    USER("user", UserEventParser::class, 3),
    FAVORITE("favorite", FavoriteEventParser::class, 3)
}
