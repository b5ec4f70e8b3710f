package contexts

import android.content.Context
import android.content.ContextWrapper

/** The Activity under a view's context: wrappers are unwrapped until one is found, else the context itself. */
fun Context.unwrapActivityContext(): Context {
    var context: Context = this
    while (context !is android.app.Activity && context is ContextWrapper) {
        context = context.baseContext ?: break
    }
    return context
}
