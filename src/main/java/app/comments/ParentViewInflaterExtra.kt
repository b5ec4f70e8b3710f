/*
 * Inflater provider for the TextState delegate, built from the parent view's context.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup

internal val ParentViewInflaterExtra: ViewGroup.() -> LayoutInflater = {
    LayoutInflater.from(context)
}
