/*
 * Builds a LayoutInflater from the given parent's context, so inflated views share its theme.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

internal object FragmentHostFactoryI : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
