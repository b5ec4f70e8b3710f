package app.http

import android.content.Context
import android.os.Build
import app.client.AppManager
import app.packages.Converters
import session.AuthManager
import app.source.SourceHolder
import net.jalvovia.b0_2
import net.jalvovia.t_2
import net.jalvovia.y_2
import okhttp3.internal.EMPTY_BYTE_ARRAY
import okhttp3.Interceptor
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale

class AppUserAgentInterceptor(val context: Context) : t_2 {
    /**
     * The AuthManager is resolved on first use. Any failure yields null, which produces a
     * User-Agent without a user id.
     */
    val authManager: Lazy<AuthManager?> = lazy {
        try {
            (Converters.getEntryPoint(SourceHolder::class.java, context) as SourceHolder).resolveSource() as AuthManager?
        } catch (e: Throwable) {
            null
        }
    }

    companion object {
        /**
         * This is fixed once, when the class initialises, and is either "Censored" or "Complete".
         * A later change in censorship state is not picked up.
         */
        val agentSuffix: String

        init {
            val f1 = AppManager.editionLevel
            agentSuffix = if (AppManager.AppUtils.isCensored()) "Censored" else "Complete"
        }
    }

    override fun a(chain: Interceptor.Chain): b0_2 {
        var request = chain.request()
        val userAgent = request.d.a("User-Agent")
        // A request that already has a non-empty User-Agent is passed on unchanged.
        if (userAgent.isNullOrEmpty()) {
            val method = request.c
            val body = request.e
            val tags = request.f
            val map = if (tags.isEmpty()) LinkedHashMap() else tags.toMutableMap()
            val headersBuilder = request.d.e()
            // The header is removed before it is added, so only one User-Agent value goes out.
            headersBuilder.f("User-Agent")
            val value = authManager.value
            val userId: Long? = value?.user?.getId()
            val c1 = agentSuffix
            // With a user the value looks like "SampleReader/1.1.0 (Android <release>; <model>;
            // <brand> <device>; en) Complete/42". Without a user the "/42" is absent.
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
            headersBuilder.a("User-Agent", s2)
            // A request without a URL fails here with IllegalStateException.
            val url = request.b ?: throw IllegalStateException("url == null")
            val headers = headersBuilder.d()
            val a1 = EMPTY_BYTE_ARRAY
            // Tags are copied into an unmodifiable map, so the new request never shares the
            // mutable copy.
            val b2 = if (map.isEmpty()) {
                emptyMap()
            } else {
                Collections.unmodifiableMap(LinkedHashMap(map))
            }
            request = y_2(url, method, headers, body, b2)
        }
        return chain.proceed(request)
    }
}
