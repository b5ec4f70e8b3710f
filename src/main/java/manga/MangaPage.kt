/*
 * One chapter page: ids, slug, mutable URL, size and local flag.
 */
package manga

data class MangaPage(
    val id: Long,
    val chapterId: Long,
    val slug: Int,
    var url: String,
    val width: Int,
    val height: Int,
    val isLocal: Boolean,
)
