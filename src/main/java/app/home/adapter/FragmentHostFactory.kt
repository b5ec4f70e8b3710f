/*
 * Returns a LayoutInflater bound to the parent's context, so inflated views use its theme.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

internal object FragmentHostFactory : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
