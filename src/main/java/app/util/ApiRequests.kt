/*
 * Builds and runs OkHttp calls from a numeric method code and returns the response body parsed as
 * a JSONObject. requestWithText turns an optional string into a request body and hands it to
 * requestJson. requestJson sets the verb, URL and headers, awaits the call inside a coroutine and
 * parses the body. Cancellation always propagates. Other failures are either rethrown or printed
 * and turned into null, depending on rethrowErrors.
 */
package app.util

import java.util.concurrent.CancellationException
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.EMPTY_REQUEST
import org.json.JSONObject

object ApiRequests {

    val JSON_TYPE = "application/json".toMediaType()
    val OCTET_STREAM_TYPE = "application/octet-stream*".toMediaType()
    val JPEG_TYPE = "application/jpeg".toMediaType()

    /**
     * A null text means no body at all, which only a PUT (empty body) or DELETE can take; method
     * has no default and uses the codes requestJson reads.
     */
    suspend fun requestWithText(
        client: OkHttpClient,
        url: String,
        text: String?,
        headers: Headers? = null,
        method: Int,
        mediaType: MediaType? = JSON_TYPE,
        rethrowErrors: Boolean = false,
    ) = requestJson(
        client = client,
        url = url,
        body = text?.let {
            // With the default JSON_TYPE, which declares no charset, the type becomes
            // "application/json; charset=utf-8" and the text is encoded as UTF-8. A type that
            // already names a charset keeps it, and the bytes are encoded in that charset. A null
            // mediaType gives a body with no type, encoded as UTF-8.
            var type = mediaType
            var charset = Charsets.UTF_8
            if (mediaType != null) {
                val declared = mediaType.charset()
                if (declared == null) {
                    type = "$mediaType; charset=utf-8".toMediaTypeOrNull()
                } else {
                    charset = declared
                }
            }
            it.toByteArray(charset).toRequestBody(type)
        },
        headers = headers,
        method = method,
        rethrowErrors = rethrowErrors,
    )

    suspend fun requestJson(
        client: OkHttpClient,
        url: String,
        body: RequestBody? = null,
        headers: Headers? = null,
        method: Int,
        rethrowErrors: Boolean,
    ): JSONObject? {
        // method codes: 1 = POST, 2 = DELETE, 3 = PUT; any other code keeps the builder's GET
        val builder = Request.Builder().apply {
            when (method) {
                // The builder runs before the try, so a null body on POST or an invalid URL throws
                // to the caller even when rethrowErrors is false.
                1 -> post(body!!)
                2 -> delete(body = body)
                // A PUT must carry a body, so a missing one is sent as OkHttp's empty request
                // body.
                3 -> put(body = body ?: EMPTY_REQUEST)
            }
            url(url)
            if (headers != null) {
                headers(headers = headers)
            }
        }
        return try {

            val request = builder.build()

            (client.newCall(request).awaitCancellable() as Response).body?.string()?.let { JSONObject(it) }
        } catch (e: Exception) {
            // CancellationException is always rethrown so coroutine cancellation keeps working;
            // rethrowErrors only decides the fate of other exceptions.
            if (e is CancellationException || rethrowErrors) {
                throw e
            } else {
                e.printStackTrace()
                null
            }
        }
    }
}
