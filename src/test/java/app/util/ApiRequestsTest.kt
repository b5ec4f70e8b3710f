/*
 * Sends requests through ApiRequests.requestWithText to a MockWebServer and reads what arrived.
 * Method codes 1, 2 and 3 go out as POST, DELETE and PUT, each carrying the given JSON text as its
 * body. The reply comes back as a parsed JSON object. A reply that is not JSON gives null.
 */
package app.util

import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiRequestsTest {

    private val server = MockWebServer()
    private val client = OkHttpClient()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun methodCodesSendTheirVerbAndTheAnswerIsParsed() = runBlocking {
        // Each code enqueues its own reply before the call and takes its request after it, so each
        // verb, body and answer stay paired in order.
        val sent = listOf(1, 2, 3).map { code ->
            server.enqueue(MockResponse().setBody("""{"data":{"code":$code}}"""))
            val answer = ApiRequests.requestWithText(client, server.url("/api/x").toString(), """{"a":1}""", method = code)
            val request = server.takeRequest()
            Triple(request.method, request.body.readUtf8(), answer!!.getJSONObject("data").getInt("code"))
        }
        assertEquals(listOf(Triple("POST", """{"a":1}""", 1), Triple("DELETE", """{"a":1}""", 2), Triple("PUT", """{"a":1}""", 3)), sent)
    }

    @Test
    fun anAnswerThatIsNotJsonGivesNull() = runBlocking {
        server.enqueue(MockResponse().setBody("<html>"))
        // The body "<html>" cannot be parsed, and the failure must surface as null rather than as
        // an exception.
        assertNull(ApiRequests.requestWithText(client, server.url("/api/x").toString(), "{}", method = 1))
    }
}
