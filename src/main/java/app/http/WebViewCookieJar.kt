/*
 * Backs OkHttp's cookie handling with the Android WebView CookieManager, so HTTP calls and
 * WebViews share one cookie store. Each response cookie is written back as a Set-Cookie string for
 * its URL. On load, the stored Cookie header string is split and parsed back into Cookie objects.
 */
package app.http

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class WebViewCookieJar : CookieJar {
    /**
     * Any Throwable here leaves the field null; then saving drops cookies and loading returns an
     * empty list.
     */
    val cookieManager: CookieManager? = try {
        CookieManager.getInstance()
    } catch (e: Throwable) {
        null
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (cookies.isEmpty()) {
            return
        }
        for (cookie in cookies) {
            val manager = cookieManager
            if (manager != null) {
                val s = cookie.toString()
                manager.setCookie(url.toString(), s)
            }
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val manager = cookieManager
        val cookie: String? = if (manager != null) {
            manager.getCookie(url.toString())
        } else {
            null
        }
        if (cookie == null) {
            return emptyList()
        }
        // For a stored string "a=1; b=2", this yields the pieces "a=1" and " b=2". Each piece is
        // parsed against the request URL, and any piece Cookie.parse rejects (returns null) is
        // skipped.
        val parts = cookie.split(';')
        val list = ArrayList<Cookie>()
        for (s in parts) {
            val parsed = Cookie.parse(url, s)
            if (parsed != null) {
                list.add(parsed)
            }
        }
        return list
    }
}
