/*
 * Sends authenticated requests to the API host with OkHttpClient and returns replies as org.json
 * objects. createHeaders reads the current token from AuthManager on every call and hands it, with
 * the site id, to Headers.buildHeaders, so each request carries whatever token is current when it
 * is sent. The write methods (post, put, sendRequest, fetchJson) always build headers in test mode
 * and delegate to ApiRequests. parseObject and parseArray run a GET themselves and use the strict
 * flag to choose between throwing and returning null.
 */
package content2

import app.errors.ParseFailedException
import app.util.ApiRequests
import app.util.awaitCancellable
import java.util.concurrent.CancellationException
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import session.AuthManager

class SourceWebClient(val httpClient: OkHttpClient, val authManager: AuthManager) {

    val host = "api.service.example"

    /**
     * Takes no AuthManager, so the header set depends only on its arguments; createHeaders
     * supplies the token.
     */
    object Headers {
        fun buildHeaders(siteId: String, token: String?, isTest: Boolean): LinkedHashMap<String, String> {
            // A LinkedHashMap keeps insertion order, so headers go out as X-Requested-With,
            // Content-Type and Site-Id, then Origin and Referer, then authorization.
            val buildHashMap = linkedMapOf(
                "X-Requested-With" to "XMLHttpRequest",
                "Content-Type" to "application/json",
                "Site-Id" to siteId
            )

            if (isTest) {
                buildHashMap["Origin"] = "https://test-front.service.example"
                buildHashMap["Referer"] = "https://test-front.service.example"
            }

            // A null token adds no authorization header at all rather than an empty Bearer value.
            if (token != null) {
                buildHashMap["authorization"] = "Bearer $token"
            }

            return buildHashMap
        }
    }

    /**
     * When AuthManager has no token, ?. yields null and the request goes out unauthenticated.
     */
    fun createHeaders(siteId: String, isTest: Boolean): okhttp3.Headers {
        val token = authManager.token
        val buildHeaders = Headers.buildHeaders(siteId, token?.accessToken, isTest)
        return buildHeaders.toHeaders()
    }

    /** Sends DELETE (method 2): every caller deletes something (comment, friend, folder, bookmark, token). */
    suspend fun post(path: String, json: String?, siteId: String? = null): JSONObject? {
        val url = ApiAddress.url("https://$host", path)
        // A null siteId is sent as an empty string, and isTest is fixed to true here, as it is in
        // put, sendRequest and fetchJson.
        val createHeaders = createHeaders(siteId ?: "", true)
        return ApiRequests.requestWithText(
            client = httpClient,
            url = url,
            text = json,
            headers = createHeaders,
            method = 2
        )
    }
    suspend fun put(path: String, json: String?, siteId: String?): JSONObject? {
        val url = ApiAddress.url("https://$host", path)
        val createHeaders = createHeaders(siteId ?: "", true)
        return ApiRequests.requestWithText(
            client = httpClient,
            url = url,
            text = json,
            headers = createHeaders,
            method = 3,
        )
    }

    /**
     * Unlike post and put, this takes a prebuilt RequestBody, such as the multipart upload from
     * RemoteSource, and passes rethrowErrors = false.
     */
    suspend fun sendRequest(path: String, body: RequestBody, siteId: String?): JSONObject? {
        val url = ApiAddress.url("https://$host", path)
        val createHeaders = createHeaders(siteId ?: "", true)
        return ApiRequests.requestJson(
            client = httpClient,
            url = url,
            body = body,
            headers = createHeaders,
            method = 1,
            rethrowErrors = false,
        )
    }

    /**
     * Unlike the write methods, this prefixes path with /api and defaults isTest to false. The
     * result is null when the response has no body, and for any failure when strict is false.
     */
    suspend fun parseObject(path: String, siteId: String? = null, isTest: Boolean = false, strict: Boolean = false): JSONObject? {
        val createHeaders = createHeaders(siteId ?: "", isTest)
        val requestBuilder = Request.Builder()
            .url(ApiAddress.url("https://$host", "/api$path"))
            .headers(createHeaders)
        var response: Response? = null
        var error: Exception? = null
        try {
            // Network errors are caught rather than thrown, so the code below can choose between
            // rethrowing and returning null.
            response = httpClient.newCall(requestBuilder.build()).awaitCancellable() as Response
        } catch (e: Exception) {
            error = e
        }
        if (response != null) {
            try {
                // A body that is not a JSON object makes JSONObject throw, and that exception
                // replaces any earlier one in error.
                val string = response.body?.string()
                return string?.let { JSONObject(it) }
            } catch (e: Exception) {
                error = e
            }
        }
        // error is always set here, because every path that leaves it null has already returned.
        val exception = error!!
        // Cancellation is rethrown even when strict is false, so a cancelled coroutine never
        // becomes a null result.
        if (exception is CancellationException) {
            throw exception
        }
        // A successful response with an unreadable body counts as a parse failure
        if (response?.code == 200 && strict) {
            throw ParseFailedException()
        } else if (strict) {
            // With strict set, any failure other than an unparseable 200 reply rethrows the caught
            // exception itself.
            throw exception
        } else {
            // Non-strict failures are only printed to standard error and reported as null.
            exception.printStackTrace()
            return null
        }
    }

    /**
     * Follows the same flow as parseObject, but the body must parse as a JSON array.
     */
    suspend fun parseArray(path: String, siteId: String? = null, isTest: Boolean = false, strict: Boolean = false): JSONArray? {
        val createHeaders = createHeaders(siteId ?: "", isTest)
        val requestBuilder = Request.Builder()
            .url(ApiAddress.url("https://$host", "/api$path"))
            .headers(createHeaders)
        var response: Response? = null
        var error: Exception? = null
        try {
            response = httpClient.newCall(requestBuilder.build()).awaitCancellable() as Response
        } catch (e: Exception) {
            error = e
        }
        if (response != null) {
            try {
                val string = response.body?.string()
                return string?.let { JSONArray(it) }
            } catch (e: Exception) {
                error = e
            }
        }
        val exception = error!!
        if (exception is CancellationException) {
            throw exception
        }
        // Here the 200 check ignores strict, so an unparseable body in a 200 reply throws
        // ParseFailedException even in non-strict mode. Other failures follow strict as in
        // parseObject.
        if (response?.code == 200) {
            throw ParseFailedException()
        } else if (strict) {
            throw exception
        } else {
            exception.printStackTrace()
            return null
        }
    }

    companion object {
        /**
         * Declared as an extension inside the companion, so callers must bring the companion into
         * scope, for example by importing it. It sends json as text with ApiRequests.JSON_TYPE,
         * which post and put leave unset.
         */
        suspend fun SourceWebClient.fetchJson(path: String, json: String, siteId: String?): JSONObject? {
            val createHeaders = createHeaders(siteId ?: "", true)
            val url = ApiAddress.url("https://$host", path)
            return ApiRequests.requestWithText(
                client = httpClient,
                url = url,
                text = json,
                headers = createHeaders,
                method = 1,
                mediaType = ApiRequests.JSON_TYPE,
            )
        }
    }
}
