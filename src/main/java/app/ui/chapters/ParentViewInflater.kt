/*
 * Supplies the branch delegate a LayoutInflater from the parent's context.
 */
package app.ui.chapters

import android.view.LayoutInflater
import android.view.ViewGroup

internal object ParentViewInflater : (ViewGroup) -> LayoutInflater by {
    LayoutInflater.from(it.context)
}
