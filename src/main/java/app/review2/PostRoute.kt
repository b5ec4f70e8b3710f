/*
 * Fetches FAQ articles and categories as JSON through the inherited web client and turns them into
 * feed items. Each public loader requests a path on the given domain and reads its "data" field.
 * If the response or that field is missing, it throws a ToastException carrying a server-error
 * toast. Article objects all go through parsePost, which builds votes, optional attachments and,
 * on request, a category. The two list loaders return null instead of an empty list.
 */
package app.review2

import app.feed.adapter.FeedItem
import content2.BaseSourceApi
import content2.RemoteSource
import content2.SourceWebClient
import app.errors.ToastException
import json.JsonUtils
import org.json.JSONObject
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.VoteData

class PostRoute(
    remoteSource: RemoteSource,
    webClient: SourceWebClient
) : BaseSourceApi(remoteSource, webClient) {
    /**
     * Keys read with get* (votes, id, title, slug_url, up, down) are required, and org.json throws
     * JSONException when one is absent. The category is built only when withCategory is true and
     * the object is present.
     */
    private fun parsePost(data: JSONObject, withCategory: Boolean): FeedItem.PostItem {
        val votes = data.getJSONObject("votes")
        val category = data.optJSONObject("category")
        val postId = data.getLong("id")
        val title = data.getString("title")
        val slug = data.getString("slug_url")
        val content = data.optJSONObject("content")
        val attachmentsArr = data.optJSONArray("attachments")
        // Yields null when the array is missing or holds no object entries. Non-object entries are
        // skipped, while a missing url throws.
        val attachments = attachmentsArr?.let { arr ->
            val attachmentItems = mutableListOf<AttachmentData>()
            for (i in 0 until arr.length()) {
                val value = arr.optJSONObject(i)
                if (value != null) {
                    val filename = JsonUtils.getStringOrNull("filename", value)
                    val name = JsonUtils.getStringOrNull("name", value)
                    val extension = JsonUtils.getStringOrNull("extension", value)
                    val url = value.getString("url")
                    // optInt falls back to 0, so absent dimensions become 0 rather than null.
                    val width = value.optInt("width")
                    val height = value.optInt("height")
                    attachmentItems.add(AttachmentData(filename, name, extension, width, height, url))
                }
            }
            return@let attachmentItems.takeIf { it.isNotEmpty() }
        }

        val up = votes.getInt("up")
        val down = votes.getInt("down")
        val userActivity = JsonUtils.getStringOrNull("user", votes)
        // A non-numeric user vote string becomes null, the same as an absent one.
        val activity = userActivity?.let { it.toIntOrNull() }
        return FeedItem.PostItem(
            postId, title, slug, content, attachments, VoteData(up, down, activity),
            category = if (withCategory && category != null) {
                val categoryId = category.optLong("id")
                val categoryName = JsonUtils.getStringOrNull("name", category) ?: ""
                val postsCount = category.optInt("posts_count")
                // The -1 default marks "no root category", so root_category_id 7 gives badgeId 7
                // and an absent key gives badgeId null.
                val rootCategoryId = category.optLong("root_category_id", -1)
                FeedItem.CategoryItem(
                    id = categoryId,
                    name = categoryName,
                    postsCount = postsCount,
                    badgeId = rootCategoryId.takeIf { it != -1L }
                )
            } else {
                null
            }
        )
    }

    suspend fun loadFAQArticle(domain: String, articleId: String): FeedItem.PostItem {
        // A null response and a response without a "data" object both end in the toast exception,
        // never a null result.
        val json = webClient.parseObject("/faq/articles/$articleId", domain) as JSONObject?
        return json?.optJSONObject("data")
            ?.let { parsePost(it, false) } ?: throw ToastException(Toast.createServerError())
    }

    /**
     * Sub-category articles are included, yet the pair always carries the requested categoryId.
     * Each element must be an object, because getJSONObject throws otherwise.
     */
    suspend fun loadFAQArticles(categoryId: Long, domain: String): Pair<Long, List<FeedItem.PostItem>>? {
        val json = webClient.parseObject("/faq/articles?category_id=$categoryId&include_sub_categories=true", domain) as JSONObject?
        val data = json?.optJSONArray("data") ?: throw ToastException(Toast.createServerError())
        val posts = mutableListOf<FeedItem.PostItem>()
        for (i in 0 until data.length()) {
            val jo = data.getJSONObject(i)
            posts.add(parsePost(jo, true))
        }
        // An empty "data" array yields null, not an empty pair.
        return if (posts.isEmpty()) {
            null
        } else {
            Pair(categoryId, posts)
        }
    }

    suspend fun loadFAQCategories(domain: String): List<FeedItem.CategoryItem>? {
        val json = webClient.parseObject("/faq/category", domain) as JSONObject?
        val data = json?.optJSONArray("data") ?: throw ToastException(Toast.createServerError())
        val category = mutableListOf<FeedItem.CategoryItem>()
        for (i in 0 until data.length()) {
            val value = data.optJSONObject(i) ?: continue
            // Only top-level categories (without a root category) are kept
            val rootCategory = value.optLong("root_category_id", -1).takeIf { it != -1L }
            val item = if (rootCategory != null) {
                null
            } else {
                // For kept categories id, name and posts_count are required, and a missing one
                // throws.
                val id = value.getLong("id")
                val name = value.getString("name")
                val postsCount = value.getInt("posts_count")
                FeedItem.CategoryItem(
                    id = id,
                    name = name,
                    postsCount = postsCount,
                    badgeId = null
                )
            }
            item?.let(category::add)
        }
        // Null when no top-level category was found, including when the array is empty.
        return category.takeIf { it.isNotEmpty() }
    }
}
