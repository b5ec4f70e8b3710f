/*
 * Talks to the collections API over the inherited web client, turning collection JSON into model
 * objects in both directions. saveCollection builds a request body from the editor's fields and
 * blocks, then sends it as an update when an id is given or as a new collection otherwise. It
 * converts the first error field it finds in the reply into a ToastException, and otherwise parses
 * the reply's "data" object. getCollections reads one page of summaries with their preview images
 * and a has-more flag, and getCollection loads one full collection. Both save and single-load
 * paths share parseCollection, which builds each block's items as Media or Person objects.
 */
package app.review2

import android.annotation.SuppressLint
import app.errors.ToastException
import collectionblocks.CollectionBlock
import collectionblocks.CollectionBlockItem
import content2.BaseSourceApi
import content2.RemoteSource
import content2.SourceWebClient
import content2.SourceWebClient.Companion.fetchJson
import java.text.SimpleDateFormat
import java.util.TimeZone
import json.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.collection.Collection
import ru.zenvavo.client.model.collection.ExtendedCollection
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.user.AuthUser
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.preview.person.Person

/**
 * Adds no state of its own; both constructor arguments go straight to BaseSourceApi, and every
 * request goes through the inherited webClient.
 */
class CollectionRepository(remoteSource: RemoteSource, webClient: SourceWebClient) :
    BaseSourceApi(remoteSource, webClient) {

    /**
     * Returns the collection as the server stored it. Any error reply, a null response, or a reply
     * without "data" ends in a ToastException instead of a return value.
     */
    suspend fun saveCollection(
        token: String,
        type: String,
        name: String,
        description: JSONObject?,
        attachments: ArrayList<AttachmentData>?,
        interactive: Boolean,
        isSpoiler: Boolean,
        blocks: ArrayList<CollectionBlock>,

        user: AuthUser,
        collectionId: Long?,
    ): ExtendedCollection {
        // Request body: a null attachments list still sends an empty array, a null description is
        // sent as JSON null, and "private" is always false.
        val tokenType = JSONObject()
            .put("attachments", JSONArray().also { arr ->
                attachments?.forEach { arr.put(it.toJson()) }
            })
            .put("type", type)
            .put("name", name)
            .put("description", description ?: JSONObject.NULL)
            .put("interactive", interactive)
            .put("spoiler", isSpoiler)
            .put("private", false)
            .put("blocks", JSONArray().also { arr ->
                blocks.forEach {
                    // A null block name is sent as an empty string. Only entries that are
                    // CollectionBlockItem are written into "items"; any other object in a block's
                    // items list is silently left out, so items filled from parsed Media or Person
                    // entries are not saved unless they are CollectionBlockItem instances.
                    val json = JSONObject()
                        .put("uuid", it.uuid)
                        .put("name", it.name ?: "")
                        .put("items", JSONArray().also { b ->
                            it.items?.forEach { collectionBlock ->
                                if (collectionBlock is CollectionBlockItem) b.put(
                                    JSONObject()
                                        .put("item_id", collectionBlock.itemId)
                                        .put("item_type", collectionBlock.itemType)
                                        .put("comment", collectionBlock.comment ?: "")
                                        .put("order", collectionBlock.order)
                                )
                            }
                        })
                    arr.put(json)
                }
            })

        // A non-null collectionId selects the update call on that id's path; a null id goes
        // through fetchJson on the collection root. A null result from either call becomes the
        // generic server-error toast on the next lines.
        val response = if (collectionId != null) {
            this.webClient.put(
                "/api/collections/$collectionId", tokenType.toString(), token
            )
        } else {
            this.webClient.fetchJson(
                "/api/collections", tokenType.toString(), token
            )
        }
            ?: throw ToastException(Toast.create("\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430"))

        // These checks run in a fixed order and the first field found wins: top-level "name"
        // errors, then data.type, then "user_id", then a "toast" object, then data.description.
        // Each error array's first message becomes the toast text.
        response.optJSONArray("name")?.getString(0)?.let {
            throw ToastException(Toast.create(it))
        }

        response.optJSONObject("data")?.optJSONArray("type")?.getString(0)?.let {
            throw ToastException(Toast.create(it))
        }

        response.optJSONArray("user_id")?.getString(0)?.let {
            throw ToastException(Toast.create(it))
        }

        response.optJSONObject("toast")?.let {
            throw ToastException(Toast.fromJson(it))
        }

        response.optJSONObject("data")?.optJSONArray("description")?.getString(0)?.let {
            throw ToastException(Toast.create(it))
        }


        // Only a reply that passed every error check and has a "data" object is parsed. The
        // caller's user is passed in so the reply's own user object is not read.
        response.optJSONObject("data")?.let {
            return parseCollection(it, user)
        }
        // Reached when the reply carries neither a known error field nor "data".
        throw ToastException(Toast.createServerError())
    }


    @SuppressLint("SimpleDateFormat")
    suspend fun getCollections(
        page: Int,
        token: String,
        q: String?
    ): Pair<List<Pair<Collection, Array<String>?>>, Boolean>? {
        // The query string q is appended directly after the page number, so it must already start
        // with its own separator. A null q appends nothing.
        val result = webClient.parseObject("/collections?page=$page${q ?: ""}", token)
        // A missing response or missing "data" array yields null, just as an empty page does
        // below.
        val data = result?.optJSONArray("data") ?: return null
        // Timestamps are read as UTC with millisecond precision and a literal Z. A date that does
        // not parse falls back to 0 through the elvis operator below.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")

        val list = ArrayList<Pair<Collection, Array<String>?>>()
        for (i in 0 until data.length()) {
            // Non-object entries in "data" are skipped. Inside an object, "previews", "votes" and
            // the scalar fields are read with the get methods, which throw if a field is missing.
            val item = data.optJSONObject(i) ?: continue
            val previewArray = item.getJSONArray("previews")
            val votes = item.getJSONObject("votes")
            val col = Collection(
                item.getLong("id"),
                item.getString("name"),
                item.getInt("views"),
                item.getString("site_id"),
                item.getInt("favorites_count"),
                item.getInt("comments_count"),
                item.getInt("items_count"),
                sdf.parse(item.getString("created_at"))?.time ?: 0L,
                VoteData(
                    upvotes = votes.getInt("up"),
                    downvotes = votes.getInt("down"),
                    userVote = JsonUtils.getStringOrNull("user", votes)?.toIntOrNull()
                )
            )
            // Each preview contributes its "default" URL after normalizeUrl. Previews that are not
            // objects or have no "default" are skipped.
            val previewList = ArrayList<String>()
            for (j in 0 until previewArray.length()) {
                val preview = previewArray.optJSONObject(j) ?: continue
                val previewUrl = JsonUtils.getStringOrNull("default", preview)?.let { JsonUtils.normalizeUrl(it) }
                previewUrl?.let {
                    previewList.add(it)
                }
            }
            // An item with no usable previews gets null rather than an empty array. For example,
            // three previews where only one has "default" give a one-element array.
            list.add(col to previewList.takeIf { it.isNotEmpty() }?.toTypedArray())
        }
        // An empty result list is reported as null, so callers cannot tell an empty page from a
        // failed request.
        if (list.isEmpty()) return null
        // The Boolean is true only when links.next is present as a string, which marks another
        // page to request.
        return list to (result.optJSONObject("links")?.let { JsonUtils.getStringOrNull("next", it) } != null)
    }

    @SuppressLint("SimpleDateFormat")
    suspend fun getCollection(id: Long, token: String): ExtendedCollection? {
        // Passes null as the user so parseCollection reads the author from the response's "user"
        // object.
        val result = webClient.parseObject("/collections/$id", token)

        // Returns null when the response or its "data" object is absent. Malformed content inside
        // "data" can still throw from parseCollection.
        return result?.optJSONObject("data")?.let { parseCollection(it, null) }
    }

    /**
     * Builds an ExtendedCollection from a collection object. Counts use optInt, so a missing count
     * becomes 0, while id, name, site_id, created_at and type must be present. A missing "votes"
     * object throws the server-error toast.
     */
    @SuppressLint("SimpleDateFormat")
    private fun parseCollection(result: JSONObject, _user: LibUser?): ExtendedCollection {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        // Unlike getCollections, vote counts are read as strings and converted: a value that is
        // absent or does not convert to an Int becomes 0 for up and down, and null for the user's
        // vote.
        val votes =
            result.optJSONObject("votes") ?: throw ToastException(Toast.createServerError())
        return ExtendedCollection(
            result.getLong("id"),
            result.getString("name"),
            result.optInt("views"),
            result.getString("site_id"),
            result.optInt("favorites_count"),
            result.optInt("comments_count"),
            result.optInt("items_count"),
            sdf.parse(result.getString("created_at"))?.time ?: 0L,
            VoteData(
                upvotes = JsonUtils.getStringOrNull("up", votes)?.toIntOrNull() ?: 0,
                downvotes = JsonUtils.getStringOrNull("down", votes)?.toIntOrNull() ?: 0,
                JsonUtils.getStringOrNull("user", votes)?.toIntOrNull()
            ),
            result.getString("type"),
            JsonUtils.getStringOrNull("description", result),
            result.optJSONArray("attachments")?.let {
                // Attachments that are not objects are skipped; each kept one must have a "url".
                // An array that yields no attachments becomes null instead of an empty list.
                val list = ArrayList<AttachmentData>()
                for (i in 0 until it.length()) {
                    val item = it.optJSONObject(i) ?: continue

                    list.add(
                        AttachmentData(
                            filename = JsonUtils.getStringOrNull("filename", item),
                            name = JsonUtils.getStringOrNull("name", item),
                            extension = JsonUtils.getStringOrNull("extension", item),
                            width = item.optInt("width"),
                            height = item.optInt("height"),
                            url = item.getString("url")
                        )
                    )
                }
                if (list.isEmpty()) return@let null
                return@let list
            },
            _user ?: result.getJSONObject("user").let {
                // Only used when no user was passed in. The avatar URL is normalized and email is
                // always null.
                LibUser(
                    id = it.getLong("id"),
                    username = it.getString("username"),
                    avatar = JsonUtils.normalizeUrl(
                        it.getJSONObject("avatar").getString("url")
                    ),
                    email = null
                )
            },
            result.optJSONObject("subscription")?.let {
                // A missing "subscription" object counts as not subscribed.
                it.getBoolean("is_subscribed")
            } ?: false,
            result.optJSONArray("blocks")?.let {
                // A missing or empty "blocks" array gives null blocks. Each entry must be an
                // object with a "uuid", otherwise getJSONObject or getString throws.
                if (it.length() <= 0) return@let null
                val blocks = ArrayList<CollectionBlock>()
                for (i in 0 until it.length()) {
                    val item = it.getJSONObject(i)

                    blocks.add(
                        CollectionBlock(
                            uuid = item.getString("uuid"),
                            name = JsonUtils.getStringOrNull("name", item),
                            items = item.optJSONArray("items")?.let { itemsA ->
                                if (itemsA.length() <= 0) return@let emptyList()
                                // Holds Media and Person objects side by side, which is why the
                                // list type is Any. An empty "items" array gives an empty list,
                                // while a missing one gives null.
                                val items = ArrayList<Any>()
                                for (j in 0 until itemsA.length()) {
                                    // Entries without a "related" object are dropped, so a block
                                    // can come back with fewer items than the server listed.
                                    val itemA = itemsA.optJSONObject(j) ?: continue
                                    val jsonItem = itemA.optJSONObject("related") ?: continue

                                    // Title types become Media, any other type is parsed as a Person
                                    val infoObject =
                                        when (val type = itemA.getString("item_type")) {
                                            "anime", "manga", "novel", "media" -> {
                                                // Media fields are read with the get methods and not
                                                // guarded, so a title missing a field such as
                                                // "cover" or "slug_url" makes the whole parse throw.
                                                // A missing status label gives an empty rating.
                                                Media(
                                                    id = jsonItem.getLong("id"),
                                                    name = JsonUtils.parseName(jsonItem),
                                                    imageUrl = jsonItem.getJSONObject("cover")
                                                        .getString("default"),
                                                    slugUrl = jsonItem.getString("slug_url"),
                                                    rating = jsonItem.optJSONObject("status")
                                                        ?.let { status -> JsonUtils.getStringOrNull("label", status) }
                                                        ?: "",
                                                    type = jsonItem.getJSONObject("type")
                                                        .getString("label"),
                                                    model = jsonItem.getString("model"),
                                                    source = jsonItem.getString("site")
                                                )
                                            }

                                            else -> kotlin.runCatching {
                                                // Any failure while building a Person is caught and
                                                // yields null, and the elvis operator then skips
                                                // that item instead of failing the collection. The
                                                // item_type string is kept as the person's model.
                                                Person(
                                                    id = jsonItem.getLong("id"),
                                                    name = JsonUtils.parseName(jsonItem),
                                                    slugUrl = jsonItem.getString("slug_url"),
                                                    cover = JsonUtils.normalizeUrl(
                                                        jsonItem
                                                            .getJSONObject("cover")
                                                            .getString("default")
                                                    ),
                                                    model = type
                                                )
                                            }.getOrNull()
                                        } ?: continue

                                    // Items keep the server's array order; nothing here sorts them
                                    // by their "order" field.
                                    items.add(infoObject)
                                }
                                items
                            },
                        )
                    )
                }
                // Blocks keep the server's array order.
                blocks
            }
        )
    }
}
