/*
 * Supplies a LayoutInflater from the parent's context, so inflated rows use that context's theme.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup

internal val ParentViewInflater: ViewGroup.() -> LayoutInflater = {
    LayoutInflater.from(context)
}
