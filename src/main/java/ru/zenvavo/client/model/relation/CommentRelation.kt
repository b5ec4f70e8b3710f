package ru.zenvavo.client.model.relation

import ru.zenvavo.client.model.collection.Collection
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter

/** What a comment was written under: a chapter, a title or a collection. */
sealed interface CommentRelation

data class ChapterRelation(val media: Media, val chapter: Chapter, val branchId: Long?) : CommentRelation

data class MediaRelation(val media: Media) : CommentRelation

data class CollectionRelation(val collection: Collection) : CommentRelation
