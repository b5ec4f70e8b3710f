/*
 * Adds a default User-Agent to outgoing OkHttp requests that lack one. The header carries the app
 * version, Android release, device model, brand and device name, and the default locale's
 * language. It ends with an edition suffix and, when a signed-in user is known, that user's id.
 * The user comes from an AuthManager resolved through Hilt on first use, and the suffix is
 * computed once when the class loads.
 */
package app.http

import android.content.Context
import android.os.Build
import app.client.AppManager
import dagger.hilt.EntryPoints
import session.AuthManager
import app.source.SourceHolder
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class AppUserAgentInterceptor(val context: Context) : Interceptor {
    /**
     * Resolved once, on the first request that needs it. Any Throwable, such as a missing entry
     * point or a failed cast, becomes null, and lazy keeps that null, so every later request also
     * goes out without a user id.
     */
    val authManager: Lazy<AuthManager?> = lazy {
        try {
            EntryPoints.get(context, SourceHolder::class.java).resolveSource() as AuthManager?
        } catch (e: Throwable) {
            null
        }
    }

    companion object {
        val agentSuffix: String

        /**
         * Runs once when the companion is first touched, so the suffix is fixed for the life of
         * the process.
         */
        init {
            val f1 = AppManager.editionLevel
            agentSuffix = if (AppManager.AppUtils.isCensored()) "Censored" else "Complete"
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val userAgent = request.header("User-Agent")
        // A header set by the caller to a non-empty value is left as it is; only a missing or
        // empty one is replaced.
        if (userAgent.isNullOrEmpty()) {
            val headersBuilder = request.headers.newBuilder()
            // Clears any empty User-Agent entries so the request ends up with exactly one.
            headersBuilder.removeAll("User-Agent")
            val value = authManager.value
            val userId: Long? = value?.user?.id
            val c1 = agentSuffix
            // With user id 42 the header ends in "Complete/42" (or "Censored/42"); with no user it
            // ends in just "Complete" or "Censored".
            val s2: String = if (userId != null) {
                String.format(
                    "SampleReader/%s (Android %s; %s; %s %s; %s) %s/%s",
                    "1.1.0", Build.VERSION.RELEASE, Build.MODEL, Build.BRAND,
                    Build.DEVICE, Locale.getDefault().language, c1, userId.toString()
                )
            } else {
                String.format(
                    "SampleReader/%s (Android %s; %s; %s %s; %s) %s",
                    "1.1.0", Build.VERSION.RELEASE, Build.MODEL, Build.BRAND,
                    Build.DEVICE, Locale.getDefault().language, c1
                )
            }
            headersBuilder.add("User-Agent", s2)
            // The same url, method, body and tags, with the new headers
            request = request.newBuilder().headers(headersBuilder.build()).build()
        }
        return chain.proceed(request)
    }
}
