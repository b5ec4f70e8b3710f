/*
 * Returns a LayoutInflater taken from the parent's context and leaves the inflating to the caller.
 */
package app.teamlist

import android.view.LayoutInflater
import android.view.ViewGroup

object FooterInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
