/*
 * Checks a remote endpoint for a newer app build and publishes any offer through versionLiveData.
 * Before fetching, loadVersion empties the downloaded apk folder and drops the saved update uri
 * whenever the stored version marker differs from 35. It then compares the fetched JSON with 35
 * according to the beta setting, and either posts a VersionData or clears the earlier offer. The
 * AppUtils companion fixes the edition from BuildConfig.CENSORED, and loadVersion returns at once
 * in that edition.
 */
package app.client

import androidx.lifecycle.MutableLiveData
import json.JsonUtils
import ru.mangalib.lite.BuildConfig
import app.storage.StorageProvider
import content2.RemoteSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.source.SourceType
import ru.mangalib.lite.R

class AppManager(
    val remoteSource: RemoteSource,
    val storageManager: StorageProvider,
    val flowPreferences: SettingsStore
) {
    val versionLiveData = MutableLiveData<VersionData>()
    val listeners by lazy { ArrayList<ProgressListener>() }

    suspend fun loadVersion() {
        if (AppUtils.isCensored()) return
        // A missing marker reads as -1, so a first run also takes the cleanup branch; once it
        // holds 35 the branch is skipped.
        val storedVersion = flowPreferences.store.intPref(-1, "app_version").get()
        if (storedVersion != 35) {
            runInterruptible(Dispatchers.IO) {
                val externalDir = storageManager.getExternalDir("apk", false)
                // listFiles returns null when the folder is absent or unreadable, and then nothing
                // is deleted.
                externalDir.listFiles()?.forEach { it.deleteRecursively() }
            }
            flowPreferences.store.intPref(-1, "app_version").set(35)
            flowPreferences.store.stringPref("update_uri").remove()
        }
        try {
            val beta = flowPreferences.store.booleanPref("beta_versions", false).get()
            // With beta enabled the path becomes /app/version?v=35&beta=1.
            val uri = "/app/version?v=35" + if (beta) "&beta=1" else ""
            val body = remoteSource.webClient.parseObject(uri, null, true)
            // A body without an android object ends the check and leaves the previous offer in
            // place.
            val android = body?.optJSONObject("android") ?: return
            val versionCode = android.getInt("version_code")
            // Beta users are also offered build 35 itself, unless beta_version_code is present and
            // zero or less; a missing key defaults to Int.MAX_VALUE and passes. Non-beta users
            // need a code above 35.
            if (beta) {
                if (versionCode < 35) return
                if (versionCode == 35 && android.optInt("beta_version_code", Int.MAX_VALUE) <= 0) return
            } else {
                if (versionCode <= 35) {
                    clearVersionIfNamed()
                    return
                }
            }
            // An absent or unknown type falls back to RELEASE; a value of "beta" is uppercased to
            // BETA before valueOf.
            val type = JsonUtils.optStringOrNull("type", android)
                ?.let { value -> value.uppercase().runCatching { VersionType.valueOf(this) }.getOrNull() }
                ?: VersionType.RELEASE
            // getString and getInt throw when the key is missing, which lands in the catch below
            // and clears the offer.
            val versionName = android.getString("version_name")
            val downloadUrl = android.getString("download_url")
            val changelog = JsonUtils.optStringOrNull("changelog", android)
            // Entries that are not objects become null and are filtered out, and an empty result
            // becomes null, so consumers see either null or at least one attachment.
            val attachments = android.optJSONArray("attachments")?.let { array ->
                List(array.length()) { i ->
                    val json = array.optJSONObject(i) ?: return@List null
                    AttachmentData(
                        JsonUtils.optStringOrNull("filename", json),
                        JsonUtils.optStringOrNull("name", json),
                        JsonUtils.optStringOrNull("extension", json),
                        json.optInt("width"),
                        json.optInt("height"),
                        json.optString("url"),
                    )
                }.filterNotNull().takeIf { it.isNotEmpty() }
            }
            // postValue hands the value to the main thread later, so it can be called from this
            // IO-side coroutine.
            versionLiveData.postValue(
                VersionData(
                    versionCode = versionCode,
                    versionName = versionName,
                    versionType = type,
                    downloadUrl = downloadUrl,
                    changelog = changelog,
                    attachments = attachments,
                )
            )
        } catch (e: Throwable) {
            clearVersionIfNamed()
            e.printStackTrace()
        }
    }

    private fun clearVersionIfNamed() {
        // value does not yet reflect a postValue that is still pending; null is posted only when
        // the current offer has a name.
        if (versionLiveData.value?.versionName != null) {
            versionLiveData.postValue(null)
        }
    }

    companion object AppUtils {
        private const val PROJECT_MANGALIB = 1
        private const val PROJECT_SLASHLIB = 2
        val editionLevel: Int = if (BuildConfig.CENSORED) PROJECT_SLASHLIB else PROJECT_MANGALIB
        val sourceType: SourceType = SourceType.MANGALIB

        @JvmStatic
        fun isCensored(): Boolean = editionLevel == PROJECT_SLASHLIB

        @JvmStatic
        fun isMediaAllowed(media: Media): Boolean {
            // Only the censored edition can return true, and then only for media whose type lacks
            // the given substring.
            return editionLevel == PROJECT_SLASHLIB && !media.type.contains("руманга")
        }
    }

    data class VersionData(
        val versionCode: Int,
        val versionName: String,
        val versionType: VersionType,
        val downloadUrl: String,
        val changelog: String?,
        val attachments: List<AttachmentData>?,
    )

    enum class VersionType(val colorAttr: Int, val label: String) {
        RELEASE(R.attr.green, "release"),
        BETA(R.attr.blue, "beta"),
        EXPERIMENTAL(R.attr.purple, "experimental")
    }

    interface ProgressListener {
        fun onProgress(progress: Float)
    }

    /** Forgets the offered version, as when the update dialog closes. */
    fun resetVersion() = clearVersionIfNamed()
}
