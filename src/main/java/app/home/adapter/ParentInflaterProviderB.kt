/*
 * Gets a LayoutInflater from the parent's context, so inflated rows use its theme.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentInflaterProviderB : (ViewGroup) -> LayoutInflater {
    override fun invoke(p1: ViewGroup): LayoutInflater {
        return LayoutInflater.from(p1.context)
    }

}
