/*
 * Opens a URL in a Custom Tab and returns the browser's redirect to its caller as an activity
 * result. The url and authStarted flag come from the launch extras or saved state, and are saved
 * again so recreation doesn't reopen the tab. The first onResume starts the browser; a later one
 * returns the redirect intent with RESULT_OK, or RESULT_CANCELED with error and show extras.
 */
package ru.zenvavo.ui.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

class AuthManageActivity : AppCompatActivity() {

    var url: String? = null
    var authStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState ?: intent.extras)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onResume reads intent.data, so the redirect intent must replace the launch intent here,
        // or its data would never be seen.
        setIntent(intent)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("url", url)
        outState.putBoolean("authStarted", authStarted)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putString("url", url)
        outState.putBoolean("authStarted", authStarted)
    }

    override fun onResume() {
        super.onResume()
        // The auth page is opened once; when the activity resumes again, its result is returned
        if (!authStarted) {
            val startUrl = url
            if (startUrl != null) {
                // If starting the tab throws, such as when no app can open the link, the caller
                // gets RESULT_CANCELED with show set to true.
                try {
                    val uri: Uri = Uri.parse(startUrl)
                    val customTabsIntent = CustomTabsIntent.Builder().build()
                    customTabsIntent.intent.data = uri
                    startActivity(customTabsIntent.intent, customTabsIntent.startAnimationBundle)
                    authStarted = true
                } catch (e: Throwable) {
                    val intent = Intent()
                    intent.putExtra(
                        "error",
                        "Браузеры не найдены. Установите любой браузер на ваше устройство."
                    )
                    intent.putExtra("show", true)
                    setResult(Activity.RESULT_CANCELED, intent)
                    finish()
                }
                // Returning keeps the activity open while the browser is shown; the next onResume
                // delivers the result.
                return
            }
        }
        if (intent.data != null) {
            setResult(Activity.RESULT_OK, intent)
        } else if (authStarted) {
            val intent = Intent()
            intent.putExtra("error", "The requested data is null.")
            intent.putExtra("show", false)
            setResult(Activity.RESULT_CANCELED, intent)
        }
        finish()
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle means there is neither saved state nor launch extras, so there is nothing
        // to open.
        if (savedInstanceState == null) {
            finish()
            return
        }
        // Without a url the method stops with authStarted unchanged; onResume then finishes,
        // setting a result only if authStarted is true.
        url = savedInstanceState.getString("url") ?: return
        authStarted = savedInstanceState.getBoolean("authStarted")
    }
}
