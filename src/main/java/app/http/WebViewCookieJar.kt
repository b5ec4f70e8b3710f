package app.http

import android.webkit.CookieManager
import net.jalvovia.k_2
import net.jalvovia.m_2
import net.jalvovia.s_2

class WebViewCookieJar : m_2 {
    /**
     * If getInstance throws, the manager stays null, so every cookie is dropped on save and
     * loading returns an empty list.
     */
    val cookieManager: CookieManager? = try {
        CookieManager.getInstance()
    } catch (e: Throwable) {
        null
    }

    override fun a(url: s_2, cookies: List<k_2>) {
        if (cookies.isEmpty()) {
            return
        }
        for (cookie in cookies) {
            val manager = cookieManager
            if (manager != null) {
                val s = cookie.toString()
                manager.setCookie(url.j, s)
            }
        }
    }

    override fun b(url: s_2): List<k_2> {
        val manager = cookieManager
        val cookie: String? = if (manager != null) {
            manager.getCookie(url.j)
        } else {
            null
        }
        if (cookie == null) {
            return emptyList()
        }
        // The stored cookies arrive as one "a=1; b=2" string, so it is split per pair. Entries
        // that k_2.a_2.b cannot parse are skipped.
        val parts = cookie.split(';')
        val list = ArrayList<k_2>()
        for (s in parts) {
            val parsed = k_2.a_2.b(url, s)
            if (parsed != null) {
                list.add(parsed)
            }
        }
        return list
    }
}
