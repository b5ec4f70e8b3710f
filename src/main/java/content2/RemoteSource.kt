package content2

import app.client.routes.AuthRoute
import app.client.routes.CommentRoute
import app.client.routes2.FoldersRoute
import app.client.routes2.FriendRoute
import app.client.routes2.NotificationRoute
import app.client.routes2.UserRoute
import app.errors.ToastException
import app.remote.media.MangaRoute
import app.remote.media.MediaRoute
import app.review2.CollectionRepository
import app.review2.PostRoute
import app.review2.ReviewRepository
import app.review2.TeamRoute
import app.routes.ConstantsRoute
import app.routes.ContentRoute
import app.util.ApiRequests
import app.util.StringUtils
import java.util.UUID
import json.JsonUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import net.jalvovia.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.Toast
import session.AuthManager

/**
 * Each route is created on first use and then reused, and all of them share this instance and one
 * SourceWebClient.
 */
class RemoteSource(okHttpClient: OkHttpClient, authManager: AuthManager) {
    val baseHost = "api.service.example"
    val webClient = SourceWebClient(okHttpClient, authManager)

    private val comicsApi by lazy { FoldersRoute(this, webClient) }
    private val collectionsApi by lazy { CommentRoute(this, webClient) }
    private val authApi by lazy { AuthRoute(this, webClient) }
    private val socialApi by lazy { UserRoute(this, webClient) }
    private val historyApi by lazy { FriendRoute(this, webClient) }
    private val profileApi by lazy { NotificationRoute(this, webClient) }
    private val bookmarksApi by lazy { CollectionRepository(this, webClient) }
    private val notificationsApi by lazy { TeamRoute(this, webClient) }
    private val friendsApi by lazy { PostRoute(this, webClient) }
    private val searchApi by lazy { ReviewRepository(this, webClient) }
    private val readingApi by lazy { ContentRoute(this, webClient) }
    private val reviewsApi by lazy { ConstantsRoute(this, webClient) }
    private val uploadApi by lazy { MediaRoute(this, webClient) }
    private val imagesApi by lazy { MangaRoute(this, webClient) }

    fun getBookmarksApi(): CollectionRepository = bookmarksApi

    fun getCollectionsApi(): CommentRoute = collectionsApi

    fun getComicsApi(): ContentRoute = readingApi

    fun getCommentsApi(): FoldersRoute = comicsApi

    fun getHistoryApi(): FriendRoute = historyApi

    fun getUploadApi(): MangaRoute = imagesApi

    fun getImagesApi(): MediaRoute = uploadApi

    fun getProfileApi(): NotificationRoute = profileApi

    fun getNotificationsApi(): TeamRoute = notificationsApi

    fun getSearchApi(): UserRoute = socialApi

    suspend fun uploadImage(
        siteId: String,
        bs: ByteArray,
        uploadId: String,
        name: String = "content",
        filename: String? = "image",
        mediaType: MediaType = ApiRequests.OCTET_STREAM_TYPE,
        body: RequestBody? = null,
    ): AttachmentData {
        // A fresh random boundary is used for each upload.
        val uuid = UUID.randomUUID().toString()
        val multipartBuilder = MultipartBody.Builder(uuid)
        multipartBuilder.setType(MultipartBody.MIXED)

        // When body is given, it is sent in place of bs and mediaType, so bs is then ignored.
        multipartBuilder.addFormDataPart(
            name,
            filename,
            body ?: bs.toRequestBody(mediaType)
        )

        val create = multipartBuilder.build()
        // An empty uploadId posts to the generic endpoint. Any other value is appended as a path
        // segment.
        val internalPath = when {
            uploadId.isEmpty() -> "/api/upload/image"
            else -> "/api/upload/image/$uploadId"
        }
        val httpResponse = webClient.sendRequest(internalPath, create, siteId)

        // "data" may be an object or an array. The object form is checked first, and isObject
        // records which one was found.
        val dataObject = httpResponse?.optJSONObject("data")
        val data = dataObject ?: httpResponse?.optJSONArray("data")

        if (data != null) {
            val isObject = dataObject != null
            // The server reports upload errors as a message list under "content" or "content.0"
            if (isObject) {
                val optJSONArray = dataObject?.optJSONArray("content")

                val message =
                    if (optJSONArray != null) {
                        (if (optJSONArray != null) optJSONArray.optString(0) else null)
                    } else {
                        (dataObject?.optJSONArray("content.0")?.optString(0))
                    }
                // Any message found aborts the upload with a toast, even if the object also
                // carries a url.
                if (message != null) {
                    throw ToastException(Toast.create(message))
                }
            }
            // In the array form only the first element is read. An empty array makes getJSONObject
            // throw a JSONException.
            val optJSONObject = if (isObject) data as JSONObject else (data as JSONArray).getJSONObject(0)
            // "url" is required, because getString throws when it is missing. Width and height
            // fall back to 0 when they are absent or not numeric.
            return AttachmentData(
                filename = JsonUtils.getStringOrNull("filename", optJSONObject),
                name = JsonUtils.getStringOrNull("name", optJSONObject),
                extension = JsonUtils.getStringOrNull("extension", optJSONObject),
                url = optJSONObject.getString("url"),
                width = optJSONObject.optInt("width"),
                height = optJSONObject.optInt("height")
            )
        } else {
            // This is reached when the response is null or its "data" is neither an object nor an
            // array.
            throw ToastException(Toast.create("Ошибка при загрузки: ${StringUtils.capitalize(uploadId)}"))
        }
    }
}
