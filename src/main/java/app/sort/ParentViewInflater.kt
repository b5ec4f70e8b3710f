/*
 * Gets a LayoutInflater from the parent's context for the media-row delegate.
 */
package app.sort

import android.view.LayoutInflater
import android.view.ViewGroup

internal object ParentViewInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
