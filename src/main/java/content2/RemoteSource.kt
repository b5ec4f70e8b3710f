/*
 * Builds one SourceWebClient from the given OkHttpClient and AuthManager, then creates each route
 * object on first use, passing itself and that client, so all routes share one client and one auth
 * state. The getters, properties and functions below only hand out those same cached instances
 * under several names, so go by each declared return type rather than the name. uploadImage is the
 * one request made here. It wraps bytes in a multipart body, sends it through the client's
 * sendRequest, and maps the reply's "data" into an AttachmentData, turning server error messages
 * into a ToastException.
 */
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
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.Toast
import session.AuthManager

class RemoteSource(okHttpClient: OkHttpClient, authManager: AuthManager) {
    val baseHost = "api.service.example"
    /**
     * Built once per RemoteSource, and every lazy route below receives this same instance, so they
     * all use one OkHttpClient and read tokens from one AuthManager.
     */
    val webClient = SourceWebClient(okHttpClient, authManager)

    // The routes whose callers hold them as Lazy (authRoute.value, faqApi.value,
    // reviewRepository.value) are kept as such; the private fields share those instances.
    val authRoute = lazy { AuthRoute(this, webClient) }
    val faqApi = lazy { PostRoute(this, webClient) }
    val reviewRepository = lazy { ReviewRepository(this, webClient) }

    /**
     * Each route is built on the first read of its delegate and then cached. Kotlin's default lazy
     * is synchronized, so concurrent first reads still yield a single instance.
     */
    private val foldersApi by lazy { FoldersRoute(this, webClient) }
    private val commentRoute by lazy { CommentRoute(this, webClient) }
    private val authApi by authRoute
    private val socialApi by lazy { UserRoute(this, webClient) }
    private val friendRoute by lazy { FriendRoute(this, webClient) }
    private val notificationRoute by lazy { NotificationRoute(this, webClient) }
    private val collectionRepository by lazy { CollectionRepository(this, webClient) }
    private val teamRoute by lazy { TeamRoute(this, webClient) }
    private val postRoute by faqApi
    private val reviewsApi by reviewRepository
    private val readingApi by lazy { ContentRoute(this, webClient) }
    private val constantsRoute by lazy { ConstantsRoute(this, webClient) }
    private val mediaRoute by lazy { MediaRoute(this, webClient) }
    private val mangaRoute by lazy { MangaRoute(this, webClient) }

    fun getBookmarksApi(): CollectionRepository = collectionRepository

    fun getCollectionsApi(): CommentRoute = commentRoute

    fun getComicsApi(): ContentRoute = readingApi

    fun getCommentsApi(): FoldersRoute = foldersApi

    fun getHistoryApi(): FriendRoute = friendRoute

    fun getUploadApi(): MangaRoute = mangaRoute

    fun getImagesApi(): MediaRoute = mediaRoute

    fun getProfileApi(): NotificationRoute = notificationRoute

    fun getNotificationsApi(): TeamRoute = teamRoute

    fun getSearchApi(): UserRoute = socialApi

    // The same routes under the property names their Kotlin callers use.
    @get:JvmName("bookmarksApiProperty") val bookmarksApi: CollectionRepository get() = collectionRepository
    /**
     * The JvmName is needed because a plain getter for this property would compile to
     * getCollectionsApi(), the same JVM method as the function above, and Kotlin rejects that
     * platform clash.
     */
    @get:JvmName("collectionsApiProperty") val collectionsApi: CommentRoute get() = commentRoute
    @get:JvmName("commentsApiProperty") val commentsApi: CommentRoute get() = commentRoute
    @get:JvmName("comicsApiProperty") val comicsApi: ContentRoute get() = readingApi
    @get:JvmName("historyApiProperty") val historyApi: FriendRoute get() = friendRoute
    @get:JvmName("uploadApiProperty") val uploadApi: MangaRoute get() = mangaRoute
    @get:JvmName("imagesApiProperty") val imagesApi: MediaRoute get() = mediaRoute
    @get:JvmName("profileApiProperty") val profileApi: NotificationRoute get() = notificationRoute
    @get:JvmName("notificationsApiProperty") val notificationsApi: TeamRoute get() = teamRoute
    @get:JvmName("searchApiProperty") val searchApi: UserRoute get() = socialApi
    /**
     * These properties need no JvmName because no function above has the name their generated
     * getters would take.
     */
    val constantsApi: ConstantsRoute get() = constantsRoute
    val mangaApi: MangaRoute get() = mangaRoute
    val foldersRoute: FoldersRoute get() = foldersApi
    val bansApi: UserRoute get() = socialApi
    val api: ContentRoute get() = readingApi

    // ... and under the function names their callers use.
    fun foldersRoute(): FoldersRoute = foldersApi
    fun foldersApi(): FoldersRoute = foldersApi
    fun contentRoute(): ContentRoute = readingApi
    fun api(): ContentRoute = readingApi
    fun catalogApi(): ContentRoute = readingApi
    fun userApi(): UserRoute = socialApi
    fun userRoute(): UserRoute = socialApi
    fun friendsApi(): FriendRoute = friendRoute
    fun notificationRoute(): NotificationRoute = notificationRoute
    fun teamApi(): TeamRoute = teamRoute
    fun getBranchesApi(): MangaRoute = mangaRoute
    fun getExtendedApi(): MediaRoute = mediaRoute
    fun bookmarksApi(): MediaRoute = mediaRoute

    /**
     * Uploads one image and returns its stored metadata. When body is given it replaces the bytes
     * entirely, so bs is then ignored and mediaType applies only to bs.
     */
    suspend fun uploadImage(
        siteId: String,
        bs: ByteArray,
        uploadId: String,
        name: String = "content",
        filename: String? = "image",
        mediaType: MediaType = ApiRequests.OCTET_STREAM_TYPE,
        body: RequestBody? = null,
    ): AttachmentData {
        // A fresh random UUID is the multipart boundary for each request.
        val uuid = UUID.randomUUID().toString()
        val multipartBuilder = MultipartBody.Builder(uuid)
        multipartBuilder.setType(MultipartBody.MIXED)

        // The single part uses name and filename as its form-data field; a null filename is passed
        // through as is.
        multipartBuilder.addFormDataPart(
            name,
            filename,
            body ?: bs.toRequestBody(mediaType)
        )

        val create = multipartBuilder.build()
        // An empty uploadId targets /api/upload/image, and any other value is appended as a path
        // segment. For example, uploadId "42" gives /api/upload/image/42.
        val internalPath = when {
            uploadId.isEmpty() -> "/api/upload/image"
            else -> "/api/upload/image/$uploadId"
        }
        // siteId becomes the Site-Id header. A null reply leaves data null and ends in the error
        // toast below.
        val httpResponse = webClient.sendRequest(internalPath, create, siteId)

        // The reply's "data" may be an object or an array. The object is tried first, and
        // dataObject being non-null later marks which of the two was found.
        val dataObject = httpResponse?.optJSONObject("data")
        val data = dataObject ?: httpResponse?.optJSONArray("data")

        if (data != null) {
            val isObject = dataObject != null
            // The server reports upload errors as a message list under "content" or "content.0"
            if (isObject) {
                // If the object carries a "content" array, its first entry is the message;
                // "content.0" is checked only when that key is missing. Once either array exists,
                // optString yields a non-null string, so the upload aborts with a ToastException.
                val optJSONArray = dataObject?.optJSONArray("content")

                val message =
                    if (optJSONArray != null) {
                        (if (optJSONArray != null) optJSONArray.optString(0) else null)
                    } else {
                        (dataObject?.optJSONArray("content.0")?.optString(0))
                    }
                if (message != null) {
                    throw ToastException(Toast.create(message))
                }
            }
            // For an array reply only the first element is read, and getJSONObject throws if that
            // element is missing or is not an object.
            val optJSONObject = if (isObject) data as JSONObject else (data as JSONArray).getJSONObject(0)
            // "url" is required, and getString throws when it is absent, while width and height
            // fall back to 0 through optInt.
            return AttachmentData(
                filename = JsonUtils.getStringOrNull("filename", optJSONObject),
                name = JsonUtils.getStringOrNull("name", optJSONObject),
                extension = JsonUtils.getStringOrNull("extension", optJSONObject),
                url = optJSONObject.getString("url"),
                width = optJSONObject.optInt("width"),
                height = optJSONObject.optInt("height")
            )
        } else {
            // Reached when the reply has neither a "data" object nor array, including when
            // sendRequest returned null. The message includes uploadId passed through
            // StringUtils.capitalize.
            throw ToastException(Toast.create("Ошибка при загрузки: ${StringUtils.capitalize(uploadId)}"))
        }
    }
}
