/*
 * Inflater provider for the progress delegate, built from the parent view's context.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup

internal val ParentViewInflaterAlt: ViewGroup.() -> LayoutInflater = {
    LayoutInflater.from(context)
}
