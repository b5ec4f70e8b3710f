/*
 * Attaches exception to cause as suppressed, choosing Throwable.addSuppressed or the base
 * implementation by an SDK level read through reflection.
 */
package compat

import android.os.Build

internal open class SafeSuppressor : nb.a_2() {
  override fun a(cause: Throwable, exception: Throwable) {
    val sdkInt = SdkVersion.sdkInt
    // Below API 19 the base implementation is used instead of Throwable.addSuppressed
    if (sdkInt == null || sdkInt >= Build.VERSION_CODES.KITKAT) {
      cause.addSuppressed(exception)
    } else {
      super.a(cause, exception)
    }
  }

  object SdkVersion {
    @JvmField
    val sdkInt: Int? = runCatching {
      Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
    }.getOrNull()?.takeIf { it > 0 }
  }
}
