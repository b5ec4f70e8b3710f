/*
 * Theme and color helpers resolve theme attributes and replace a color's alpha byte.
 */
package app.util

import android.content.Context
import android.util.TypedValue

fun Context.resolveThemeAttr(attrRes: Int): Int {
    val typedValue = TypedValue()
    // The final argument follows references, and data holds the resolved raw value.
    theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue.data
}

fun withAlphaFactor(f: Float, color: Int): Int {
    // A factor of 0.5 gives alpha 127.
    return withAlpha(alpha = (255 * f).toInt(), color = color)
}

fun withAlpha(color: Int, alpha: Int): Int {
    // The low 24 bits are kept and alpha takes the top byte: 0xFF336699 with alpha 128 becomes
    // 0x80336699.
    return color and 0xFFFFFF or (alpha shl 24)
}

@JvmName("resolveThemeAttrOf")
fun resolveThemeAttr(context: Context, attrRes: Int): Int = context.resolveThemeAttr(attrRes)

/** Java-style entry points of the functions above. */
object ThemeUtils {
    @JvmStatic fun resolveThemeAttr(context: Context, attrRes: Int): Int = context.resolveThemeAttr(attrRes)
    @JvmStatic fun withAlphaFactor(f: Float, color: Int): Int = app.util.withAlphaFactor(f, color)
    @JvmStatic fun withAlpha(color: Int, alpha: Int): Int = app.util.withAlpha(color, alpha)
}
