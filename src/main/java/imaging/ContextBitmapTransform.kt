package imaging

import android.content.Context

/** The blur for older Android versions, which is given the screen's context. */
open class ContextBitmapTransform(val context: Context) : BitmapTransform()
