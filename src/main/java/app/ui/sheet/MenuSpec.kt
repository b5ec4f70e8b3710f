/*
 * Immutable holder for a menu entry's title, tag, icon, size and checked state.
 */
package app.ui.sheet

import app.util.ViewEffects

class MenuSpec(
    val title: String,
    val tag: String,
    val iconRes: Int? = null,
    val size: Int = ViewEffects.dpToPxInt(13),
    val checked: Boolean = false
)
