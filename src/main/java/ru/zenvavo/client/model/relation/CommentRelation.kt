package ru.zenvavo.client.model.relation

import ru.zenvavo.client.model.collection.Collection
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter

/**
 * What a comment is posted under (the API's relation_type and relation): a title, one of its
 * chapters or a collection. A user's comments list shows it above each comment and opens it.
 */
sealed interface CommentRelation

/** A comment on a title's page. */
data class MediaRelation(val media: Media) : CommentRelation

/** A comment on a chapter of a title; branchId is the translation branch, when the link names one. */
data class ChapterRelation(val media: Media, val chapter: Chapter, val branchId: Long?) : CommentRelation

/** A comment on a collection. */
data class CollectionRelation(val collection: Collection) : CommentRelation
