/*
 * Sets up the process at startup. It stores the application context for code without a Context,
 * and below Android Q it installs Conscrypt as the top security provider. It then picks the
 * default source type from the "source" preference, falling back to "MANGALIB". Finally it
 * initializes Yandex MobileAds and Glide.
 */
package ru.zenvavo

import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import com.yandex.mobile.ads.common.MobileAds
import app.di.BaseApplication
import com.bumptech.glide.Glide
import java.security.Security
import java.util.Locale
import org.conscrypt.Conscrypt
import ru.zenvavo.client.source.SourceType
import content2.SourceTypes

class LibApp : BaseApplication() {

    companion object {
        /**
         * Reading this before onCreate assigns it throws UninitializedPropertyAccessException;
         * DownloadService uses it for its channel name.
         */
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()

        runCatching { appContext = applicationContext }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Position 1 gives Conscrypt the highest priority.
            Security.insertProviderAt(Conscrypt.newProvider(), 1)
        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val source = prefs.getString("source", "MANGALIB")

        if (source != null) {
            // The stored name is matched ignoring case, so "mangalib" selects MANGALIB; an unknown
            // value leaves the default unchanged.
            val type = SourceType.values().find { it.name.equals(source, ignoreCase = true) }
            if (type != null) {
                SourceTypes.defaultSourceType = SourceType.valueOf(source.uppercase(Locale.ROOT))
            }
        }

        MobileAds.initialize(applicationContext) {}
        MobileAds.enableLogging(false)
        // Sets up the image loader: Glide with the app's module (caches, OkHttp fetching).
        Glide.get(applicationContext)
    }

}
