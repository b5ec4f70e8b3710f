/*
 * Returns a LayoutInflater taken from the parent view's context, so inflated views use its theme.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

internal object FragmentHostFactoryK : (ViewGroup) -> LayoutInflater {
    override fun invoke(args: ViewGroup): LayoutInflater {
        return LayoutInflater.from(args.context)
    }
}
