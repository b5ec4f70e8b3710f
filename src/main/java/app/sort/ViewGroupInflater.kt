/*
 * Gets a LayoutInflater from the parent's context for the header delegate.
 */
package app.sort

import android.view.LayoutInflater
import android.view.ViewGroup

internal object ViewGroupInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
