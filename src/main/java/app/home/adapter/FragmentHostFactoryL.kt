/*
 * Creates a LayoutInflater from the parent's context, so inflated views pick up its theme.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

internal object FragmentHostFactoryL : (ViewGroup) -> LayoutInflater {
    override fun invoke(args: ViewGroup): LayoutInflater {
        return LayoutInflater.from(args.context)
    }
}
